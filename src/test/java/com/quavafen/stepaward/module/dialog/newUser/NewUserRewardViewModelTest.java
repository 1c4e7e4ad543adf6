/*
 * Drives NewUserRewardViewModel against the local stub server and reads the results from its
 * LiveData fields. One test expects a reward while signed in, and the message "not signed in" once
 * the token is empty. The other expects postWithParams to send a POST to /app/ that carries the
 * given value in its body and the token in a "head" header. AppFlags.token is static state, so
 * each test sets it in setUp before any request.
 */
package com.quavafen.stepaward.module.dialog.newUser;

import static com.xm.ark.adcore.core.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;
import unnamed.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class NewUserRewardViewModelTest {

    private final NewUserRewardViewModel viewModel = new NewUserRewardViewModel();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Utils.init(RuntimeEnvironment.getApplication());
        // System.nanoTime makes the token differ on each setUp, so every test signs in with a
        // token of its own.
        AppFlags.token = "user-" + System.nanoTime();
    }

    @Test
    public void rewardSuccessAndFailureLandInTheLiveValues() throws Exception {
        viewModel.requestNewUserReward(30, "new_user", 1);
        // The reply comes back asynchronously, so waitFor polls until rewardLive is set. The
        // assertNull then shows that a success leaves messageLive empty.
        waitFor(() -> viewModel.getRewardLive().getValue() != null);
        assertNull(viewModel.getMessageLive().getValue());

        // With an empty token the same request fails, and its failure text is expected in
        // messageLive instead.
        AppFlags.token = "";
        viewModel.requestNewUserReward(30, "new_user", 1);
        waitFor(() -> viewModel.getMessageLive().getValue() != null);
        assertEquals("not signed in", viewModel.getMessageLive().getValue());
    }

    @Test
    public void postWithParamsReportsToTheAppApi() throws Exception {
        // Counting earlier requests first makes the wait end only on a request sent by this call,
        // which is then taken as the last entry received.
        int before = StubServer.received().size();
        viewModel.postWithParams("new_user", "reward-7");
        waitFor(() -> StubServer.received().size() > before);
        List<StubServer.Request> received = StubServer.received();
        StubServer.Request report = received.get(received.size() - 1);
        assertEquals("POST", report.method);
        assertEquals("/app/", report.path);
        assertTrue(report.body.contains("reward-7"));
        assertTrue(report.headers.get("head").get(0).contains(AppFlags.token));
    }
}
