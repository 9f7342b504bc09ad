/*
 * Gson target for the registerUser reply (method 0); a missing status reads as 0, so only an
 * explicit status exposes the ids.
 */
package com.belranex.themestore.entity;

/**
 * The registration's reply: status 1 gives the new user id and project name.
 */
public class OsPluginGetRegisterWrapper {
    public int status;
    public int userId;
    public String projectName;

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public String getProjectName() {
        return projectName;
    }
}
