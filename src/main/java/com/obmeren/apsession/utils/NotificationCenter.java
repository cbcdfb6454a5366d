/*
 * A lazily created singleton keeps a list of observers for each numeric id. addObserver and
 * removeObserver edit the lists under a lock. Posting moves to the main thread if needed, copies
 * the list under the same lock and calls each observer outside it.
 */
package com.obmeren.apsession.utils;

import android.os.Looper;
import android.util.SparseArray;

import com.obmeren.apsession.common.Constants;

import java.util.ArrayList;

/**
 * In-process event bus. Observers register for an id and are called on the main thread whenever
 * a notification with that id is posted.
 */
public class NotificationCenter {

    /**
     * Ids posted and observed by the screens; any int works as long as sender and observer agree.
     */
    public static final int refreshNotification = 1;
    public static final int refeshdata = 2;

    /**
     * volatile makes the double-checked lock in getInstance see a fully built object.
     */
    private static volatile NotificationCenter Instance = null;
    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    public static NotificationCenter getInstance() {
        // Read into a local so the volatile field is read only once on the common path.
        NotificationCenter localInstance = Instance;
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new NotificationCenter();
                }
            }
        }
        return localInstance;
    }

    public void postNotificationName(int id, Object... args) {
        postNotificationNameInternal(id, false, args);
    }

    /**
     * allowDuringAnimation is accepted for the callers' sake; nothing here defers notifications.
     * Called off the main thread, the delivery is posted to it.
     */
    public void postNotificationNameInternal(final int id, boolean allowDuringAnimation, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // id and args are captured and delivered later on the main thread, so observers never
            // run on a background thread; this call returns before they do.
            Constants.runOnUIThread(() -> notifyObservers(id, args));
            return;
        }
        notifyObservers(id, args);
    }

    private void notifyObservers(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> objects;
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            // A copy, so observers may add or remove themselves while being notified.
            objects = new ArrayList<>(list);
        }
        // Observers run outside the lock, so the lock is not held while observer code runs.
        for (NotificationCenterDelegate delegate : objects) {
            delegate.didReceivedNotification(id, args);
        }
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> objects = observers.get(id);
            if (objects == null) {
                objects = new ArrayList<>();
                observers.put(id, objects);
            }
            // A repeat registration for the same id is ignored, so each observer is called once
            // per post.
            if (!objects.contains(observer)) {
                objects.add(observer);
            }
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> objects = observers.get(id);
            if (objects != null) {
                // An emptied list stays in the map; notifyObservers treats it like a missing one.
                objects.remove(observer);
            }
        }
    }
}
