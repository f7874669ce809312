package com.braterex.sajiao.shadows;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces ShadowActivityGroup (fake getCurrentActivity): the real LocalActivityManager-backed code runs. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {}
