/*
 * Holds one static list of Customer_Object, shared process-wide.
 */
package com.android.belvonor;

import java.util.ArrayList;

public class Customer_List_Class {

	public static final ArrayList<Customer_Object> customer_List = new ArrayList<Customer_Object>();
	
}
