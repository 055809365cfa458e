/*
 * Default hooks that do nothing on a network connect, given its type, or a disconnect.
 */
package com.belretra.lizard.network;

// 网络状态发生改变时的回调

public class TANetChangeObserver {

    public void onConnect(TANetWorkUtil.netType type) {
    }

    public void onDisConnect() {
    }
}
