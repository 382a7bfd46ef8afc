package com.evtavan.xtrip.common.user;

/** Data of the user the current thread (request) works for. */
public final class UserData {

    /**
     * Each thread gets its own instance on first get; a reused thread keeps the last login set on
     * it.
     */
    private static final ThreadLocal<UserData> CURRENT = ThreadLocal.withInitial(UserData::new);

    private String currentUser;

    private UserData() {
    }

    /** This thread's user data. */
    public static UserData get() {
        return CURRENT.get();
    }

    /** Login of the current user, null when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String login) {
        this.currentUser = login;
    }
}
