package com.briroza.model;

import java.util.ArrayList;

/**
 * <p>Holding all coupon data list
 */
public class CouponDataList extends ArrayList<CouponData>{

}
