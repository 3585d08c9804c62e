// Rewrites the libraries' AARs that still use the Android support library to androidx, as Android's
// build does with Jetifier, so that their classes and res join the app's androidx ones. pom.xml runs
// it with the build folder after maven-dependency-plugin has listed the AARs in aars.txt; the list
// then names the rewritten copies, which tools/package_res.py unpacks.
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor
import java.io.File

val target = File(args[0])
val list = File(target, "aars.txt")
val aars = list.readText()
val mappings = aars.trim().split(File.pathSeparator)
    .filterNot { Regex("/(androidx|com/google/android/material)/").containsMatchIn(it) }
    .map { FileMapping(File(it), File(target, "jetified/" + File(it).name)) }
Processor.createProcessor3(ConfigParser.loadDefaultConfig()!!, false, false, false, false, false, null)
    .transform(mappings.toSet(), true)
list.writeText(mappings.fold(aars) { text, mapping -> text.replace(mapping.from.path, mapping.to.path) })
