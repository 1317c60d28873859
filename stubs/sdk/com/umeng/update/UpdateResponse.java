/*
 * Stand-in for Umeng's UpdateResponse (com.umeng.update): details of an available update. The
 * stand-in agent never finds one, so it passes null.
 */
package com.umeng.update;

public class UpdateResponse {
}
