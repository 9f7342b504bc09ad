package com.jx.launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the watch launcher's AIDL plugin service (action "com.jx.launcher.aidl.watchplugin",
 * package "com.jx.launcher"), written from V3CategoryThemeActivity's calls; only the in-process side of
 * AIDL. Values is a launcher-side
 * service object that answers from the values it is given, for tests to bind.
 */
public interface OsPluginController extends IInterface {

    String getprojectName() throws RemoteException;

    int getUserId() throws RemoteException;

    /** The current plugin id of a type (1 dial, 3 theme, 4 wallpaper, 5 grid, 6 horizontal screen). */
    int getCurPluginId(int type) throws RemoteException;

    abstract class Stub extends Binder implements OsPluginController {
        static final String DESCRIPTOR = "com.jx.launcher.OsPluginController";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object; the launcher runs in this process here. */
        public static OsPluginController asInterface(IBinder obj) {
            return obj == null ? null : (OsPluginController) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** Launcher side: answers from a project name, a user id and current plugin ids by type (0 when absent). */
    class Values extends Stub {
        private final String projectName;
        private final int userId;
        private final Map<Integer, Integer> curPluginIds;

        public Values(String projectName, int userId, Map<Integer, Integer> curPluginIds) {
            this.projectName = projectName;
            this.userId = userId;
            this.curPluginIds = curPluginIds == null ? new HashMap<>() : new HashMap<>(curPluginIds);
        }

        @Override
        public String getprojectName() {
            return projectName;
        }

        @Override
        public int getUserId() {
            return userId;
        }

        @Override
        public int getCurPluginId(int type) {
            Integer id = curPluginIds.get(type);
            return id == null ? 0 : id;
        }
    }
}
