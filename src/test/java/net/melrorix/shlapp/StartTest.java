package net.melrorix.shlapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.melrorix.shlapp.ui.activity.MainActivity;

import org.junit.Test;

public class StartTest extends SiteTestBase {
    @Test
    public void mainScreenStarts() {
        MainActivity main = startMain(new Intent());
        assertTrue(site.queue.getEnterCount() > 0);
    }
}
