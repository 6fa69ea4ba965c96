/*
 * Stand-in for the EPUB download callback the app added to OkGo's callback package: a FileCallback
 * whose file carries the .epub extension that the book reader needs.
 */
package com.lzy.okgo.callback;

public abstract class EpubFileCallback extends FileCallback {

    public EpubFileCallback(String fileName) {
        super(fileName + ".epub");
    }
}
