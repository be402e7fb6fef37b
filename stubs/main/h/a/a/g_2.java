/*
 * Stand-in for the listener of the image compressor library that ArchiveFileLoader calls under
 * its shrunk names; no registry serves that library. onStart when the work starts, a(File) with
 * the result, b(Throwable) when it fails.
 */
package h.a.a;

import java.io.File;

public interface g_2 {

    void onStart();

    void a(File file);

    void b(Throwable throwable);
}
