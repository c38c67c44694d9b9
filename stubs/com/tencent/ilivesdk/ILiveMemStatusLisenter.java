package com.tencent.ilivesdk;

/** Stand-in for the iLive room member listener: 1 enter, 2 exit, 3 camera on, 4 camera off. */
public interface ILiveMemStatusLisenter {
    boolean onEndpointsUpdateInfo(int eventid, String[] updateList);
}
