/*
 * Wraps one string, g_id, in a nested message object whose constructor sets it once.
 */
package com.jason.nationalpurchase.event;

public class AnnounceEvent {

    public static class OpenToRefreshAnnounceFragment{
        public String g_id;
        public OpenToRefreshAnnounceFragment(String g_id){
            this.g_id=g_id;
        }
    }

}
