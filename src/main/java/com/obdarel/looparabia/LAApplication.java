/*
 * Process-wide application object. At startup it installs multidex, starts crash reporting, and
 * initializes the shared preferences and the network controller. It keeps a static reference to
 * itself for getInstance. It also holds two in-memory slots that pass a category and a quiz
 * listing between screens.
 */
package com.obdarel.looparabia;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.obdarel.looparabia.model.Category;
import com.obdarel.looparabia.model.Quiz;
import com.obdarel.looparabia.network.NetworkController;
import com.obdarel.looparabia.util.AppSharedPreference;

import io.fabric.sdk.android.Fabric;

public class LAApplication extends Application {

    private static LAApplication instance;

    /**
     * Held only in memory, so the value is gone if the process is recreated.
     */
    Category transientCategory;
    private Quiz.QuizListing transientQuiz;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load during the rest of
        // startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getInstance returns the running application to every later caller
        // instead of building a new one.
        instance = this;
        Fabric.with(this, new Crashlytics());
        AppSharedPreference.initialize(this);
        NetworkController.initialize(this);
    }

    public static LAApplication getInstance() {
        if (instance == null) instance = new LAApplication();
        return instance;
    }


    public Category getTransientCategory() {
        return transientCategory;
    }

    public void setTransientCategory(Category transientCategory) {
        this.transientCategory = transientCategory;
    }

    public Quiz.QuizListing getTransientQuiz() {
        return transientQuiz;
    }

    public void setTransientQuiz(Quiz.QuizListing transientQuiz) {
        this.transientQuiz = transientQuiz;
    }
}
