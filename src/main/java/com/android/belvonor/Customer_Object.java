package com.android.belvonor;

/**
 * One customer of Customer_List_Class's shared list.
 */
public class Customer_Object {
}
