/*
 * Callbacks for a stream copy: total size, progress, cancellation and a count of leading bytes to
 * skip.
 */
package cn.com.lannotro.commons.http;

public interface StreamListener {
    void total(long totalSize);

    void transfer(long size);

    void cancel();

    boolean isCancel();

    long getSkipSize();
}
