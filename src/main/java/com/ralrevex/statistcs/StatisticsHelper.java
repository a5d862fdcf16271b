/*
 * Fans statistics events out to a list of components. addComponent appends to the list, and each
 * forwarding method runs the same call, with its arguments unchanged, on every component in list
 * order through the private each helper. Only the events that have a method here are forwarded,
 * and nothing ever removes a component.
 */
package com.ralrevex.statistcs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Holds the statistics components that PlatformProxy loaded and hands each call to every one of
 * them, in the order they were added.
 */
public class StatisticsHelper {
    /**
     * Duplicates are allowed, so a component added twice receives every call twice. With an empty
     * list every call does nothing.
     */
    private final List<ComponentStatistics> components = new ArrayList<>();

    public void addComponent(ComponentStatistics component) {
        components.add(component);
    }

    /**
     * An exception thrown by one component propagates out of the loop, and the components after it
     * are skipped for that call.
     */
    private void each(Consumer<ComponentStatistics> call) {
        for (ComponentStatistics component : components) {
            call.accept(component);
        }
    }

    /**
     * The channel is passed to each component as its data argument.
     */
    public void initChannel(Activity activity, String channel) {
        each(component -> component.initChannel(activity, channel));
    }

    public void onResume(Activity activity) {
        each(component -> component.onResume(activity));
    }

    public void onPause(Activity activity) {
        each(component -> component.onPause(activity));
    }

    public void onCreateRoleToBi(Activity activity, String data) {
        each(component -> component.onCreateRoleToBi(activity, data));
    }

    public void onUserLevelChangeToBi(Activity activity, String data) {
        each(component -> component.onUserLevelChangeToBi(activity, data));
    }

    public void logToBI(Activity activity, String data) {
        each(component -> component.logToBI(activity, data));
    }

    public void payBeginToBi(Activity activity, String data) {
        each(component -> component.payBeginToBi(activity, data));
    }

    public void paySuccessToBi(Activity activity, String data) {
        each(component -> component.paySuccessToBi(activity, data));
    }

    public void onRegisterToBi(Activity activity, String data) {
        each(component -> component.onRegisterToBi(activity, data));
    }

    public void onEnterGameToBi(Activity activity, String data) {
        each(component -> component.onEnterGameToBi(activity, data));
    }

    public void onCoinChangedToBi(Activity activity, String data) {
        each(component -> component.onCoinChangedToBi(activity, data));
    }

    public void onEventToBi(Activity activity, String data) {
        each(component -> component.onEventToBi(activity, data));
    }

    public void checkUpdateToBi(Activity activity, String data) {
        each(component -> component.checkUpdateToBi(activity, data));
    }
}
