#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res or the AARs'
res/ (unpacked under target/aars by a build) define at the id that the committed R.java gives it,
so that aapt's ids equal R.java's. Run from the repository root after adding a resource."""
import glob, os, re

if not glob.glob("target/aars/*/res"):
    raise SystemExit("target/aars is missing: build first (mvn -q generate-sources), then run this again")

r = open("src/main/java/com/evneno/skwy/R.java", encoding="utf-8").read()
ids, cur = {}, None
for line in r.split("\n"):
    m = re.match(r"\s*public (?:static final|final static) class (\w+)", line)
    if m:
        cur = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)\s*=\s*(0[xX][0-9a-fA-F]+)", line)
    if m and cur != "styleable":
        ids[(cur, m.group(1))] = m.group(2).lower()

defined = {k for k in ids if k[0] == "id"}  # every id is declared in ids.xml, so every id is pinned
values = glob.glob("src/main/res/values*/*.xml") + glob.glob("target/aars/*/res/values*/*.xml")
for res in ["src/main/res"] + sorted(glob.glob("target/aars/*/res")):
    for path in glob.glob(res + "/*/*"):
        folder, name = path.split("/")[-2], os.path.basename(path)
        typ = folder.split("-")[0]
        if typ != "values":
            defined.add((typ, name.split(".")[0]))
            if name.endswith(".xml") and typ in ("layout", "menu", "drawable"):
                for i in re.findall(r'@\+id/(\w+)', open(path, encoding="utf-8").read()):
                    defined.add(("id", i))
            continue
        text = open(path, encoding="utf-8").read()
        for tag, n in re.findall(r'<(string|color|dimen|style|attr|integer|item|declare-styleable)\b[^>]*?name="([\w.]+)"', text):
            if tag == "item":
                m = re.search(r'<item\b[^>]*?name="%s"[^>]*?type="(\w+)"' % re.escape(n), text) or \
                    re.search(r'<item\b[^>]*?type="(\w+)"[^>]*?name="%s"' % re.escape(n), text)
                if m:
                    defined.add((m.group(1), n))
            elif tag != "declare-styleable":
                defined.add((tag, n.replace(".", "_")))

out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for (typ, name) in sorted(defined):
    if (typ, name) in ids:
        style_name = name
        if typ == "style":
            m = re.search(r'<style\b[^>]*name="(%s)"' % name.replace("_", "[._]"), "".join(
                open(p, encoding="utf-8").read() for p in values))
            style_name = m.group(1) if m else name
        out.append('    <public type="%s" name="%s" id="%s"/>' % (typ, style_name, ids[(typ, name)]))
out.append("</resources>")
pinned_ids = sorted(n for (typ, n) in defined if typ == "id" and (typ, n) in ids)
open("src/main/res/values/ids.xml", "w", encoding="utf-8").write("\n".join(
    ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    + ['    <item type="id" name="%s"/>' % n for n in pinned_ids] + ["</resources>"]) + "\n")
open("src/main/res/values/public.xml", "w", encoding="utf-8").write("\n".join(out) + "\n")
print(len(out) - 3, "pins")
