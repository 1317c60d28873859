/*
 * Checks that the resource ids aapt wrote to target/aapt-R.java agree with the compiled R class.
 * It first indexes every int field of R's nested classes by type name plus value. It then scans
 * the generated source with one regex whose alternatives match either a nested class header or an
 * int constant, and remembers the current type between matches. A constant R also declares must
 * have the same value in both. A constant only aapt declares must not take a value R already gives
 * another field.
 */
package com.evneno.skwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** aapt's ids (target/aapt-R.java, written by the build) must equal the committed R's. */
public class ResourceIdsTest {

    @Test
    public void aaptIdsEqualCommittedR() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("target/aapt-R.java")), StandardCharsets.UTF_8);
        Map<String, String> committed = new HashMap<>();
        for (Class<?> type : R.class.getClasses()) {
            // Styleable holds arrays and index ints rather than resource ids, so it is left out
            // here and again at the scan.
            if (type == R.styleable.class) continue;
            for (Field f : type.getFields()) {
                if (f.getType() == int.class) committed.put(type.getSimpleName() + f.getInt(null), f.getName());
            }
        }
        Matcher typeM = Pattern.compile("public static final class (\\w+) \\{|public static final int (\\w+)=(0x[0-9a-f]+);").matcher(text);
        String type = null;
        int checked = 0;
        while (typeM.find()) {
            // A class header only sets the type for the constants that follow it, so the order of
            // the generated source matters.
            if (typeM.group(1) != null) { type = typeM.group(1); continue; }
            if ("styleable".equals(type)) continue;
            int id = Integer.decode(typeM.group(3));
            String name = type + "/" + typeM.group(2);
            String owner = committed.get(type + id);
            try {
                Field f = Class.forName("com.evneno.skwy.R$" + type).getField(typeM.group(2));
                assertEquals(name, f.getInt(null), id);
                checked++;
            } catch (ClassNotFoundException | NoSuchFieldException notInR) {
                assertTrue(name + " takes the id of " + owner, owner == null);
            }
        }
        // Guards against a scan that matched little or nothing and so passed without checking
        // anything.
        assertTrue(checked > 800);
    }
}
