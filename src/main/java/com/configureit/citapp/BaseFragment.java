package com.configureit.citapp;

import com.configureit.screennavigation.CITCoreFragment;

/**
 * The app's base screen, which every screen extends. The framework's CITCoreFragment drives its
 * lifecycle, events, navigation and local APIs.
 */
public class BaseFragment extends CITCoreFragment {
}
