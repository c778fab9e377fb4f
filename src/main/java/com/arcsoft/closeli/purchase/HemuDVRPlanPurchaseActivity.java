package com.arcsoft.closeli.purchase;

/**
 * The cloud-recording plan page as this product line shows it (see DVRPlanActivity).
 */
public class HemuDVRPlanPurchaseActivity extends DVRPlanActivity {
}
