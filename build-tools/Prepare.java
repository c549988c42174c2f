/*
 * Turns the AARs under <out>/aar into inputs that Debian's aapt 1 can build, then runs aapt once
 * for the app and every library. main unpacks each archive into a sibling directory and gives it a
 * classes.jar, through unzip, or writeEmptyJar when the archive has none. It rewrites the XML
 * under each library's res in place through fixResources, and collects the package names of
 * libraries whose R.txt is not empty. The presence of classes.jar marks a directory as unpacked,
 * so a second run skips unpacking but still rewrites the XML and reruns aapt.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step of the prepare module (no Android Gradle plugin here): unpacks every AAR that
 * maven-dependency-plugin copied into <out>/aar, makes their resources readable by Debian's aapt 1,
 * then compiles the app's and the libraries' resources into <out>/resources.apk with the R classes
 * of the libraries in <out>/gen. The app's own R.java is committed, so aapt's copy is dropped;
 * res/values/public.xml keeps its ids.
 * Usage: java Prepare.java <project dir> <out dir>
 */
public class Prepare {
    public static void main(String[] args) throws Exception {
        // args[0] and args[1] are both required; with fewer arguments this line throws
        // ArrayIndexOutOfBoundsException.
        Path base = Paths.get(args[0]), out = Paths.get(args[1]), aarDir = out.resolve("aar");
        List<Path> resDirs = new ArrayList<>();
        // A TreeSet sorts and deduplicates the names, so two libraries declaring the same package
        // add it to --extra-packages only once, and the list comes out in the same order on every
        // run.
        Set<String> packages = new TreeSet<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorting fixes the order in which archives are unpacked and in which their res
            // directories are passed to aapt as -S arguments.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // The directory is the archive name without its extension: "foo.aar" unpacks into
            // "foo" beside it.
            Path dir = aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            // An existing classes.jar means the archive was already unpacked, so it is not
            // extracted again.
            if (!Files.exists(dir.resolve("classes.jar"))) unzip(aar, dir);
            // An archive that holds no classes.jar gets a jar containing only a manifest, so every
            // unpacked directory has one afterwards and is not unzipped again on the next run.
            if (!Files.exists(dir.resolve("classes.jar"))) writeEmptyJar(dir.resolve("classes.jar"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // Runs even on directories unpacked by an earlier run; rewritten text no longer
                // matches the patterns, so a second pass changes nothing.
                fixResources(res);
                resDirs.add(res);
            }
            Path rTxt = dir.resolve("R.txt");
            // Only a library with a non-empty R.txt contributes a package. If R.txt exists but
            // AndroidManifest.xml does not, readString throws and the build stops.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // Only the first package="..." in the manifest is used; a manifest without one
                // leaves the library out of --extra-packages.
                if (m.find()) packages.add(m.group(1));
            }
        }
        Path gen = out.resolve("gen");
        // -m writes R.java under package directories inside the -J folder, and --non-constant-id
        // makes aapt emit ids that are not compile-time constants.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        // Each library's res directory follows the app's own src/main/res as an extra -S source.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.addAll(List.of("--extra-packages", String.join(":", packages),
                "-J", gen.toString(), "-F", out.resolve("resources.apk").toString()));
        // The -J target is created beforehand so aapt has a directory to write R classes into.
        Files.createDirectories(gen);
        // inheritIO sends aapt's output and errors straight to this process's console.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit aborts with an exception, so the R.java below is not deleted.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // deleteIfExists raises no error when aapt wrote no file at this path.
        Files.deleteIfExists(gen.resolve("com/zenritec/R.java"));
    }

    /**
     * Extracts each entry to its path under dir, overwriting files that already exist.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = dir.resolve(e.getName()).normalize();
                if (e.isDirectory()) { Files.createDirectories(target); continue; }
                // Parent directories are created for each file, because an archive need not list a
                // directory entry before the files inside it.
                Files.createDirectories(target.getParent());
                // Files.copy reads from the ZipInputStream only up to the end of the current
                // entry, so the next getNextEntry starts cleanly.
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Builds a jar whose only entry is META-INF/MANIFEST.MF with a single Manifest-Version line.
     */
    static void writeEmptyJar(Path jar) throws IOException {
        Files.createDirectories(jar.getParent());
        try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(jar))) {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            z.write("Manifest-Version: 1.0\n".getBytes());
        }
    }

    /** aapt 1 reads neither aapt2's short id tags nor the API 31 attribute android:lStar. */
    static void fixResources(Path res) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            // Takes every .xml file at any depth under res, values and layout folders alike.
            xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : xmls) {
            String text = Files.readString(f);
            // Example: <id name="foo"/> becomes <item type="id" name="foo"/>. Declarations of
            // android:lStar and style items that set it are removed. Inline attributes are removed
            // together with the whitespace before them, so <x a="1" android:lStar="0.5"/> becomes
            // <x a="1"/>.
            String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                    .replaceAll("<item name=\"android:lStar\">[^<]*</item>", "")
                    .replaceAll("\\s*android:lStar=\"[^\"]*\"", "");
            // Only files whose text changed are written back; untouched files keep their
            // modification times.
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
    }
}
