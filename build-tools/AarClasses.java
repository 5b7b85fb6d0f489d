/*
 * Copies the contents of each Android .aar archive's inner classes.jar into plain output
 * directories. The command-line arguments are read as (archive directory, output directory) pairs.
 * For each pair, every *.aar in the directory has its classes.jar streamed entry by entry into the
 * output tree, so the jar itself is never written to disk.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.zip.*;

/** Build helper run by antrun as `java AarClasses.java (aarDir outDir)...`: explodes each *.aar's classes.jar into outDir. */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        // A trailing argument without a partner is ignored; for example, with three arguments only
        // the first pair is processed.
        for (int i = 0; i + 1 < args.length; i += 2) {
            Path aars = Paths.get(args[i]), out = Paths.get(args[i + 1]).toAbsolutePath().normalize();
            if (!Files.isDirectory(aars)) continue;
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
                for (Path aar : ds) {
                    try (ZipFile zip = new ZipFile(aar.toFile())) {
                        ZipEntry classes = zip.getEntry("classes.jar");
                        if (classes == null) continue;
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(classes))) {
                            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                                if (e.isDirectory() || e.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) continue;
                                Path dest = out.resolve(e.getName()).normalize();
                                // Normalizing before the prefix check rejects entries such as ../x
                                // that would resolve outside outDir; a single such entry stops the
                                // whole run with an IOException.
                                if (!dest.startsWith(out)) throw new IOException("bad entry " + e.getName());
                                Files.createDirectories(dest.getParent());
                                // Copies only the bytes of the current entry. A file already at
                                // dest, for example one written from an earlier aar, is
                                // overwritten.
                                Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
        }
    }
}
