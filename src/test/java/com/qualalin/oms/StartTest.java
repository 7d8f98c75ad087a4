package com.qualalin.oms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {
    @Test
    public void splashWithNothingSavedOpensTheKeyScreen() {
        assertEquals(EnterKeyActivity.class, start().getClass());
    }
}
