/*
 * Holds a version-check result: the caller can set the current version, then read whether a newer
 * one exists and whether upgrading is forced.
 */
package com.evneno.skwy.basedate;

/**
 * 版本检查结果
 */
public class UpDataVersion {
	private String currentVersion;
	private boolean newVersionAvailable;
	private boolean forceUpgrade;

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public boolean isNewVersionAvailable() {
		return newVersionAvailable;
	}

	public boolean isForceUpgrade() {
		return forceUpgrade;
	}
}
