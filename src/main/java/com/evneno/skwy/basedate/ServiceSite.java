package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * Held in Teacher.serviceSite; no member is read.
 */
public class ServiceSite implements Serializable {
}
