/*
 * Contract for a serializable factory that builds a BaseFragment from a Bundle and reports a tag,
 * plus two intent extra key strings.
 */
package com.obmeren.apsession.interfaces;

import android.os.Bundle;

import com.obmeren.apsession.fragment.BaseFragment;

import java.io.Serializable;

public interface FragmentProvider extends Serializable {

    String EXTRA_FRAGMENT_PROVIDER = "com.optimumbrew.extra.FragmentProvider";
    String EXTRA_BUNDLE = "com.optimumbrew.extra.Bundle";

    BaseFragment createFragment(Bundle bundle);

    String getTag();
}
