package com.braterex.sajiao.shadows;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;

/** Replaces ShadowTabActivity (fake getTabHost/getTabWidget). */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {}
