package cache.dhs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class NativeLibraryUtils {
 /**
  * Holds only the most recent extraction; a second call to extractAndLoadLibrary replaces it, and
  * each call's shutdown hook deletes the directory of that call.
  */
 private static Path tempDirectory = null;  // Track where we extracted files
 
 /**
  * Called from the static initializers of both ModelInterface and Reference, so each class that
  * loads makes its own temp directory and registers its own shutdown hook.
  */
 public static void extractAndLoadLibrary(String libraryName) throws IOException {
     tempDirectory = extractFileFromJar(libraryName);
     // error_codes.json goes next to the library in the same directory, and must be present in the
     // jar or loading fails with IOException.
     extractFileFromJarToDir("error_codes.json", tempDirectory);

     File tempLib = new File(tempDirectory.toFile(), libraryName);
     
     // System.load needs an absolute path; a relative one throws UnsatisfiedLinkError.
     System.load(tempLib.getAbsolutePath());
     
     // Add shutdown hook to clean up
     registerShutdownHook(tempDirectory);
 }

 /**
  * Extracts a file from the jar into a new temporary directory and returns that directory.
  */
 private static Path extractFileFromJar(String fileName) throws IOException {
     // The leading slash resolves the name from the root of the classpath rather than from this
     // class's package.
     InputStream inputStream = NativeLibraryUtils.class.getResourceAsStream("/" + fileName);
     
     if (inputStream == null) {
         throw new IOException("Failed to read " + fileName + " from JAR");
     }

     // Each call makes a new uniquely named directory, so concurrent processes never share a file.
     Path tempDirectory = Files.createTempDirectory("native-lib-");
     File tempFile = new File(tempDirectory.toFile(), fileName);
     
     Files.copy(inputStream, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
     inputStream.close();

     return tempDirectory;
 }

 private static void extractFileFromJarToDir(String fileName, Path targetDir) throws IOException {
     InputStream inputStream = NativeLibraryUtils.class.getResourceAsStream("/" + fileName);
     
     if (inputStream == null) {
         throw new IOException("Failed to read " + fileName + " from JAR");
     }

     File targetFile = new File(targetDir.toFile(), fileName);
     Files.copy(inputStream, targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
     inputStream.close();
 }

 /**
  * Helper method to recursively delete a temp directory
  */
 private static void deleteTempDirectory(Path tempDirectory) {
     if (tempDirectory != null) {
         try {
             deleteDirectory(tempDirectory);
         } catch (IOException e) {
             e.printStackTrace();
         }
     }
 }

 /**
  * Helper method to recursively delete a directory
  */
 private static void deleteDirectory(Path path) throws IOException {
     Files.walk(path)
         .sorted((o1, o2) -> -o1.compareTo(o2)) // Reverse order to delete files before directories
         .forEach(file -> {
             try {
                 Files.delete(file);
             } catch (IOException e) {
                 // Best-effort cleanup; failures are ignored
             }
         });
 }

 /**
  * Registers a shutdown hook to clean up the temporary files of one directory
  */
 private static void registerShutdownHook(Path tempDirectory) {
     Runtime.getRuntime().addShutdownHook(new Thread(() -> {
         deleteTempDirectory(tempDirectory);
     }));
 }
}
