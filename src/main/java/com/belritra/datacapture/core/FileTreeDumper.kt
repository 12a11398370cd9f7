/*
 * Writes a text listing of a file tree into a caller-supplied StringBuilder, visiting directories
 * depth-first. Each level below the root is indented by one "---|" per depth. APK files also list
 * their native-library zip entries one level deeper.
 */
package com.belritra.datacapture.core

import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.zip.ZipFile

object FileTreeDumper {

    @JvmStatic
    @Throws(
        IOException::class
    )
    fun describeFile(
        buffer: StringBuilder,
        file: File
    ): StringBuilder = describeTree(buffer, file, 0)

    @JvmStatic
    @Throws(
        IOException::class
    )
    fun describeTree(
        buffer: StringBuilder,
        currentFile: File,
        spaces: Int
    ): StringBuilder {
        // Depth 0 writes the root's absolute path. Deeper entries start a new line and show only
        // the name, so depth 2 gives "---|---| name".
        if (spaces == 0) {
            buffer.append(". ${currentFile.absolutePath}")
        } else {
            buffer.append('\n')
            repeat(spaces) {
                buffer.append("---|")
            }
            buffer.append(" ${currentFile.name}")
        }

        if (currentFile.isFile) {
            buffer.append(" | file (${currentFile.length()} bytes)")

            if (currentFile.extension == "apk") {
                ZipFile(currentFile).use { zipfile ->
                    val newSpaces = spaces + 1

                    // An entry matches if any path segment is exactly "lib" or its name ends in
                    // ".so", so both "lib/arm64/x.so" and "assets/a.so" are listed.
                    val soEntries = Collections.list(zipfile.entries()).filter { entry ->
                        entry.name.split("/").contains("lib") || entry.name.endsWith(".so")
                    }

                    if (soEntries.isEmpty()) {
                        buffer.append('\n')
                        repeat(newSpaces) {
                            buffer.append("---|")
                        }
                        buffer.append(" ${"No \"*.so\" files nor \"lib\" folder entries"}")
                    } else {
                        soEntries.forEach { entry ->
                            buffer.append('\n')
                            repeat(newSpaces) {
                                buffer.append("---|")
                            }

                            buffer.append(" ${entry.name}")
                        }
                    }
                }
            }
        }

        if (currentFile.isDirectory) {
            // list() is called twice and may return null. In that case the count prints as "null"
            // and no children are visited.
            buffer.append(" | directory (${currentFile.list()?.size} children)")
            currentFile.list()?.forEach { name ->
                describeTree(buffer, File(currentFile, name), spaces + 1)
            }
        }
        return buffer
    }
}
