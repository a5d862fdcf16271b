package com.ralrevex.statistcs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the statistics components that PlatformProxy loaded and hands each call to every one of
 * them, in the order they were added.
 */
public class StatisticsHelper {
    private final List<ComponentStatistics> components = new ArrayList<>();

    public void addComponent(ComponentStatistics component) {
        components.add(component);
    }

    public void initChannel(Activity activity, String channel) {
        for (ComponentStatistics component : components) {
            component.initChannel(activity, channel);
        }
    }

    public void onResume(Activity activity) {
        for (ComponentStatistics component : components) {
            component.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (ComponentStatistics component : components) {
            component.onPause(activity);
        }
    }

    public void onCreateRoleToBi(Activity activity, String data) {
        for (ComponentStatistics component : components) {
            component.onCreateRoleToBi(activity, data);
        }
    }

    public void onUserLevelChangeToBi(Activity activity, String data) {
        for (ComponentStatistics component : components) {
            component.onUserLevelChangeToBi(activity, data);
        }
    }

    public void logToBI(Activity activity, String data) {
        for (ComponentStatistics component : components) {
            component.logToBI(activity, data);
        }
    }

    public void payBeginToBi(Activity activity, String data) {
        for (ComponentStatistics component : components) {
            component.payBeginToBi(activity, data);
        }
    }

    public void paySuccessToBi(Activity activity, String data) {
        for (ComponentStatistics component : components) {
            component.paySuccessToBi(activity, data);
        }
    }

    public void onRegisterToBi(Activity activity, String data) {
        for (ComponentStatistics component : components) {
            component.onRegisterToBi(activity, data);
        }
    }

    public void onEnterGameToBi(Activity activity, String data) {
        for (ComponentStatistics component : components) {
            component.onEnterGameToBi(activity, data);
        }
    }

    public void onCoinChangedToBi(Activity activity, String data) {
        for (ComponentStatistics component : components) {
            component.onCoinChangedToBi(activity, data);
        }
    }

    public void onEventToBi(Activity activity, String data) {
        for (ComponentStatistics component : components) {
            component.onEventToBi(activity, data);
        }
    }

    public void checkUpdateToBi(Activity activity, String data) {
        for (ComponentStatistics component : components) {
            component.checkUpdateToBi(activity, data);
        }
    }
}
