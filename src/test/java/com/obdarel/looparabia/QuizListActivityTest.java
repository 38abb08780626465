package com.obdarel.looparabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdarel.looparabia.activities.LoginActivity;
import com.obdarel.looparabia.activities.quiz.QuizDetailActivity;
import com.obdarel.looparabia.activities.quiz.QuizListActivity;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.service.NetworkRequest;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 25: quizzes, aptitude tests and competitions listed by type; opening one needs login. */
@RunWith(RobolectricTestRunner.class)
public class QuizListActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    /** Logs in as LoginActivity does, with a uid the stand-in gave a registered device. */
    static void logIn() throws Exception {
        NetworkRequestTest.Result r = new NetworkRequestTest.Result();
        NetworkRequest.getInstance().postJsonRequest(NetworkRequestTest.API + "updateDevice.json",
                "{\"device_id\":\"quiz-" + System.nanoTime() + "\",\"model\":\"x\",\"type\":\"Android\"}", r);
        String uid = r.await().success.getJSONObject("data").getString("uid");
        User user = new User();
        user.setUid(uid);
        AppSharedPreference.getInstance().saveUser(user);
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_ID, uid);
        AppSharedPreference.getInstance().putString(AppSharedPreference.KEY_USER_TOKEN, "token-" + uid);
        AppSharedPreference.getInstance().putBoolean("user_logged_in", true);
    }

    /** The text of the dialog shown last, once it shows one containing the given text. */
    static Dialog awaitDialog(String text) throws Exception {
        StubServerProcess.await(() -> dialogText().contains(text));
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Presses the positive button of a framework or support AlertDialog. */
    static void pressOk(Dialog d) {
        Button ok = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static TextView find(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, all);
        for (TextView t : all) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        return null;
    }

    private static QuizListActivity open(int tag) throws Exception {
        Intent intent = new Intent().putExtra("DATA_TAG", tag).putExtra("TITLE", "LIST");
        QuizListActivity a = Robolectric.buildActivity(QuizListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        StubServerProcess.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return a;
    }

    @Test
    public void eachTypeListsItsOwnAndACompetitionShowsItsVenue() throws Exception {
        QuizListActivity quiz = open(Constants.TYPE_QUIZ);
        assertEquals(1, ((RecyclerView) quiz.findViewById(R.id.list)).getAdapter().getItemCount());
        assertNotNull(find(quiz.findViewById(R.id.list), "Science & nature quiz"));
        assertNotNull(find(quiz.findViewById(R.id.list), "Open"));

        QuizListActivity aptitude = open(Constants.TYPE_APTITUDE);
        assertNotNull(find(aptitude.findViewById(R.id.list), "Logic aptitude test"));
        assertNotNull(find(aptitude.findViewById(R.id.list), "Ends on 17th Mar 2030"));

        QuizListActivity competition = open(Constants.TYPE_COMPETITION);
        View list = competition.findViewById(R.id.list);
        assertNotNull(find(list, "Win tickets to the robotics fair"));
        assertNotNull(find(list, "Exhibition Hall, Sample City"));
        assertNotNull(find(list, "Date: 1st March, 2030"));
        assertNotNull(find(list, "ENROLL NOW"));
    }

    @Test
    public void openingNeedsLoginThenOpensTheDetail() throws Exception {
        AppSharedPreference.getInstance().putBoolean("user_logged_in", false);
        QuizListActivity a = open(Constants.TYPE_QUIZ);
        find(a.findViewById(R.id.list), "ENROLL NOW").performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        pressOk(login);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("QuizListActivity", next.getStringExtra("Tag"));

        logIn();
        find(a.findViewById(R.id.list), "ENROLL NOW").performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(QuizDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.TYPE_QUIZ, next.getIntExtra("DATA_TAG", 0));
        assertEquals("501", LAApplication.getInstance().getTransientQuiz().getNid());
    }

    @Test
    public void thePastimeTabOpensEachList() throws Exception {
        org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> c =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class);
        c.get().setTheme(R.style.AppTheme);
        android.support.v4.app.FragmentActivity host = c.setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.obdarel.looparabia.fragments.PastimeListFragment()).commitNow();
        String[] labels = {"TAKE A QUIZ", "TEST YOUR APTITUDE", "COMPETITION"};
        int[] tags = {Constants.TYPE_QUIZ, Constants.TYPE_APTITUDE, Constants.TYPE_COMPETITION};
        for (int i = 0; i < labels.length; i++) {
            View root = host.findViewById(android.R.id.content);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            TextView row = find(root, labels[i]);
            View clickable = row;
            while (!clickable.hasOnClickListeners()) {
                clickable = (View) clickable.getParent();
            }
            clickable.performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(QuizListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tags[i], next.getIntExtra("DATA_TAG", 0));
        }
    }
}
