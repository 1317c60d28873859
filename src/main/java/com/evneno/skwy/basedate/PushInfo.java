package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * Held in Teacher.pushInfoList; no member is read.
 */
public class PushInfo implements Serializable {
}
