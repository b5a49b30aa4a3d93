/*
 * Copies every entry of the jars named on the command line into one output folder, and renames
 * class references on the way with ASM. main walks each jar's entries in argument order and skips
 * directories and META-INF. It writes each remaining entry to the folder at its entry path. Class
 * files go through a ClassReader, then a ClassRemapper using TO_SUPPORT, then a ClassWriter, while
 * all other entries are written byte for byte. An entry whose path was already written by an
 * earlier jar is overwritten, so the later jar wins.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Extracts jars into a class folder: java Remap.java OUT_DIR JAR... Classes built against androidx
 * (paper-onboarding, folding-cell) are mapped back to the support library 28 packages on the way.
 */
public class Remap {
    /**
     * Prefix pairs in slash-separated internal-name form, as names appear inside class files. The
     * trailing slash limits a match to that exact package tree, so "androidx/core/viewpager/X"
     * does not match "androidx/core/view/".
     */
    private static final String[][] PACKAGES = {
            {"androidx/fragment/app/", "android/support/v4/app/"},
            {"androidx/core/view/", "android/support/v4/view/"},
            {"androidx/annotation/", "android/support/annotation/"},
    };

    private static final Remapper TO_SUPPORT = new Remapper() {
        @Override
        public String map(String internalName) {
            // Pairs are tried in order and the first matching prefix wins. Names that match no
            // pair come back unchanged.
            for (String[] pair : PACKAGES) {
                if (internalName.startsWith(pair[0])) {
                    // Keeps the rest of the name after the prefix, so
                    // "androidx/fragment/app/Fragment" becomes "android/support/v4/app/Fragment".
                    return pair[1] + internalName.substring(pair[0].length());
                }
            }
            return internalName;
        }
    };

    public static void main(String[] args) throws IOException {
        // The first argument is the output folder, and every later argument is a jar to extract
        // into it.
        Path out = Paths.get(args[0]);
        for (int i = 1; i < args.length; i++) {
            try (ZipFile jar = new ZipFile(args[i])) {
                Enumeration<? extends ZipEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // Directory entries are not copied, because each file's parent folders are
                    // created below. Nothing under META-INF reaches the output folder.
                    if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                        continue;
                    }
                    Path target = out.resolve(entry.getName());
                    // Entry names are relative paths such as "a/b/C.class", so their folders must
                    // exist before the write. They cannot be taken from the skipped directory
                    // entries.
                    Files.createDirectories(target.getParent());
                    try (InputStream in = jar.getInputStream(entry)) {
                        byte[] bytes = in.readAllBytes();
                        if (entry.getName().endsWith(".class")) {
                            // With flags 0, ASM copies frames and max stack/locals as read, after
                            // renaming the type names in them. Nothing is recomputed, so no other
                            // classes have to be loaded.
                            ClassWriter writer = new ClassWriter(0);
                            new ClassReader(bytes).accept(new ClassRemapper(writer, TO_SUPPORT), 0);
                            bytes = writer.toByteArray();
                        }
                        // Files.write with no options creates or truncates the target, so a
                        // same-named entry from a later jar replaces this one.
                        Files.write(target, bytes);
                    }
                }
            }
        }
    }
}
