/*
 * Copies the .class entries of each AAR's inner classes.jar into a class folder. main reads the
 * arguments two at a time, lists each existing AAR folder and passes every .aar in it to extract.
 * extract opens classes.jar as a zip stream nested in the AAR and writes each class under its
 * entry path.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: puts the classes of each AAR's classes.jar into a class folder, since Maven puts no
 * AAR on a class path. Arguments: pairs of (folder of AARs, class folder).
 */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        // i + 1 must be in range, so an odd trailing argument is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            Path aars = Path.of(args[i]);
            Path classes = Path.of(args[i + 1]);
            // A missing AAR folder is skipped rather than failing the run.
            if (!Files.isDirectory(aars)) {
                continue;
            }
            try (var list = Files.list(aars)) {
                for (Path aar : list.filter(p -> p.toString().endsWith(".aar")).toList()) {
                    extract(aar, classes);
                }
            }
        }
    }

    private static void extract(Path aar, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry jar = zip.getEntry("classes.jar");
            // An AAR without classes.jar adds nothing.
            if (jar == null) {
                return;
            }
            try (InputStream in = zip.getInputStream(jar); ZipInputStream entries = new ZipInputStream(in)) {
                for (ZipEntry e; (e = entries.getNextEntry()) != null; ) {
                    if (e.isDirectory() || !e.getName().endsWith(".class")) {
                        continue;
                    }
                    Path out = classes.resolve(e.getName());
                    Files.createDirectories(out.getParent());
                    // Files.copy reads the ZipInputStream only to the end of the current entry,
                    // and REPLACE_EXISTING lets a later run overwrite earlier output.
                    Files.copy(entries, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
