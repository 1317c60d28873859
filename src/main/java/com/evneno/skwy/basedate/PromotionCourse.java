package com.evneno.skwy.basedate;

/**
 * 促销课程; no member is read.
 */
public class PromotionCourse {
}
