package com.sytetor.snapcheats.prinotia;

/**
 * The assist screen, started with the screenshot to read in its "share_intent" extra. Left empty
 * here: the assist issue fills it in.
 */
public class AssistActivity extends OrientationAwareActivity {
}
