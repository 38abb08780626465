/*
 * Exercises NetworkRequest's JSON post, form post and GET against the server run by
 * StubServerProcess. Each call gets a Result callback that records whichever of success or error
 * arrives. Result.await waits until one of them is set, and post wraps a JSON post with that wait.
 * The tests check that registration gives a stable uid per device id, that the server's error text
 * reaches WeResponse, that form fields reach the server, and that an unresolvable host maps to
 * code 503 with the no-connection message.
 */
package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.interfaces.Callback;
import com.obdarel.looparabia.network.models.WeRequest;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.service.NetworkRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NetworkRequest against the stand-in server: replies, the server's error text, no connection. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest extends StubServerTest {
    /** Collects the one callback a request delivers on the main thread. */
    static class Result implements Callback<JSONObject> {
        /**
         * Stays null unless onSuccessResponse runs; a test reading it after an error reply gets a
         * NullPointerException.
         */
        JSONObject success;
        WeResponse error;

        @Override
        public void onSuccessResponse(JSONObject response) {
            success = response;
        }

        @Override
        public void onErrorResponse(WeResponse response) {
            error = response;
        }

        /**
         * Returns once either field is set; it does not check which one, so the caller decides
         * whether success or error was expected.
         */
        Result await() throws Exception {
            StubServerProcess.await(() -> success != null || error != null);
            return this;
        }
    }

    /**
     * Sends body unchanged to url and returns only after the callback has fired.
     */
    private static Result post(String url, String body) throws Exception {
        Result r = new Result();
        NetworkRequest.getInstance().postJsonRequest(url, body, r);
        return r.await();
    }

    @Test
    public void registeringADeviceGivesItsUidAndTheSameUidAgain() throws Exception {
        // A nanoTime suffix gives each run a new device id, so the first call sees this device for
        // the first time.
        String device = "{\"device_id\":\"token-" + System.nanoTime() + "\",\"model\":\"x\",\"type\":\"Android\"}";
        Result first = post(AccountSteps.API + "updateDevice.json", device);
        String uid = first.success.getJSONObject("data").getString("uid");
        assertNotNull(uid);
        // The same body posted again must give back the same uid, while renaming the prefix to
        // other- must give a different one.
        assertEquals(uid, post(AccountSteps.API + "updateDevice.json", device).success.getJSONObject("data").getString("uid"));
        String other = post(AccountSteps.API + "updateDevice.json", device.replace("token-", "other-"))
                .success.getJSONObject("data").getString("uid");
        assertFalse(uid.equals(other));
    }

    @Test
    public void anErrorStatusCarriesTheServersErrorText() throws Exception {
        // A device id without a type gets an error reply, and its text becomes the WeResponse
        // message.
        Result r = post(AccountSteps.API + "updateDevice.json", "{\"device_id\":\"d\"}");
        assertEquals("The device type is required.", r.error.getMessage());
        // An unknown path also ends in onErrorResponse, carrying the server's own text.
        Result missing = post(AccountSteps.API + "no_such_call.json", "{}");
        assertEquals("Could not find the controller.", missing.error.getMessage());
    }

    @Test
    public void aFormPostSendsTheRequestsFields() throws Exception {
        // The profile is the only field set on the request; the reply echoes full_name back under
        // data.user.
        User.Profile profile = new User.Profile();
        profile.setProvider("Google");
        profile.setIdentifier("form-" + System.nanoTime());
        profile.setFull_name("Form Sender");
        WeRequest request = new WeRequest();
        request.setProfile(profile);
        Result r = new Result();
        NetworkRequest.getInstance().postFormRequest(AccountSteps.API + "hybridauth/app_login.json?mobile=1", request, r);
        r.await();
        assertEquals("Form Sender", r.success.getJSONObject("data").getJSONObject("user").getString("full_name"));
    }

    @Test
    public void anUnknownHostEndsInTheNoConnectionCode() throws Exception {
        Result r = new Result();
        // The name cannot be resolved, so no server reply exists; NetworkRequest reports code 503
        // with its MESSAGE_NO_INTERNET_CONNECTION text.
        NetworkRequest.getInstance().getJsonRequest("https://unknown.host.example/x.json", r);
        r.await();
        assertEquals(503, r.error.getError_code());
        assertEquals(NetworkRequest.MESSAGE_NO_INTERNET_CONNECTION, r.error.getMessage());
    }
}
