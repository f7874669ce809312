package com.braterex.sajiao.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Replaces Robolectric's fake ShadowTabHost.ShadowTabSpec: the real TabSpec (indicator + content strategies) runs. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {}
