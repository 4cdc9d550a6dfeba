/*
 * Checks that once Robolectric has created the test application, ChudianSDK already holds that
 * same application as its context, meaning the channel application's setup ran.
 */
package com.obvadex.union.impl;

import static org.junit.Assert.assertSame;

import com.bbbtgo.supersdk.common.model.ChudianSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EGameChuDianApplicationPluginTest {

    @Test
    public void theProxyApplicationRunsTheChannelApplicationSetup() {
        assertSame(RuntimeEnvironment.getApplication(), ChudianSDK.getContext());
    }
}
