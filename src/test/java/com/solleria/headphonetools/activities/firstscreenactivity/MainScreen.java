package com.solleria.headphonetools.activities.firstscreenactivity;

import android.app.Application;
import android.content.Intent;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.items.Headphone;
import app.headphone.detail.DetailEqualizerHelper;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.zipoapps.premiumhelper.PremiumHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import crypto.FileCrypto;
import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the main-screen tests: start from the launcher, service commands, stored files. */
final class MainScreen {
    private MainScreen() {
    }

    /**
     * One JVM runs every test, while on a device each start is a new process: the static state
     * the previous test's process left (singletons holding its Application, loaded headphones,
     * effect probes) is cleared as a new process would have it.
     */
    static void newProcess() {
        Harness.freshProcess();
    }

    static ActivityController<FirstScreenActivity> start() {
        return Harness.start(FirstScreenActivity.class, Harness.launcherIntent());
    }

    /** The "service action" codes sent to the equalizer service since the last call. */
    static List<Integer> serviceActions() {
        return Harness.serviceActions();
    }

    /** Adds a second headphone through the database queue, as the detail screen does (the store gives it a new id). */
    static Headphone addHeadphone(FirstScreenActivity activity, String id) {
        Headphone headphone = new Headphone();
        headphone.id = id;
        headphone.brand = "Acme";
        headphone.model = "Model " + id;
        DetailEqualizerHelper.generateVoidProfileEq(headphone);
        headphone.profileEqualization = headphone.tempProfileEq;
        DetailEqualizerHelper.loadDefaultEqualizations(headphone);
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.ADD_HP, headphone));
        Harness.settle(5);
        for (Headphone stored : HeadphonesEqualizer.headphones) {
            if (headphone.model.equals(stored.model)) {
                return stored;
            }
        }
        return null;
    }

    /** The decrypted JSON of a headphone's file, or null when there is none. */
    static String storedJson(FirstScreenActivity activity, String id) throws Exception {
        File file = new File(activity.getFilesDir(), "db/" + id + ".hpf");
        if (!file.exists()) {
            return null;
        }
        return FileCrypto.decrypt(activity, FileCrypto.readFile(file), FileCrypto.KeyType.DEFAULT);
    }

    static HeadphonesEqualizer app() {
        return (HeadphonesEqualizer) RuntimeEnvironment.getApplication();
    }

    static Headphone find(String id) {
        for (Headphone headphone : HeadphonesEqualizer.headphones) {
            if (headphone.id.equals(id)) {
                return headphone;
            }
        }
        return null;
    }
}
