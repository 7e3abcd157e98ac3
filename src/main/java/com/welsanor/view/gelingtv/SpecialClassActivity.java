package com.welsanor.view.gelingtv;

/**
 * The special-class screen that the order list names in an intent it never starts.
 */
public class SpecialClassActivity extends BaseActivity {
}
