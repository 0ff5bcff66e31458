// Maven puts no AAR on a class path. For each resolved AAR this unpacks it once under target/aar/,
// points the artifact at its classes.jar (and adds the jars in its libs/), then runs aapt over the
// app's resources and every AAR's: R for com.dalveno.cloud, a small R for each library package
// that extends the app's, and the resource apk that Robolectric reads.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true

def resDirs = []
def packages = [] as LinkedHashSet
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.version}")
    if (!new File(dir, '.done').exists()) {
        dir.deleteDir()
        new java.util.zip.ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.withOutputStream { it << zip.getInputStream(e) }
            }
        }
        // aapt v1 rejects <id name=...> and a format on a redefined android: attribute.
        if (new File(dir, 'res').isDirectory()) new File(dir, 'res').eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                def text = f.getText('UTF-8')
                def fixed = text.replaceAll(/<id name=/, '<item type="id" name=').replaceAll(/<\/id>/, '</item>')
                        .replaceAll(/(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"/, '$1')
                        .replaceAll(/(<attr)\s+format="[^"]*"([^>]*name="android:)/, '$1$2')
                if (fixed != text) f.write(fixed, 'UTF-8')
            }
        }
        new File(dir, 'classes.jar').with { if (!exists()) new java.util.zip.ZipOutputStream(newOutputStream()).close() }
        new File(dir, '.done').text = 'ok'
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { lib ->
        def la = new DefaultArtifact(a.groupId, "${a.artifactId}-${lib.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        la.file = lib
        extra << la
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) {
        resDirs << res
        def manifest = new File(dir, 'AndroidManifest.xml')
        def pkg = (manifest.getText('UTF-8') =~ /package="([^"]+)"/)
        if (pkg.find()) packages << pkg.group(1)
    }
}
project.artifacts.addAll(extra)

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-A', new File(base, 'src/main/assets').path,
        '-I', project.properties['framework.res'],
        '-J', rDir.path, '-F', new File(target, 'app.ap_').path]
def proc = cmd.execute()
def out = new StringBuffer(), err = new StringBuffer()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) throw new RuntimeException("aapt failed:\n" + err)

// The app's R keeps its final constants; its nested classes lose final so that each library's R
// can extend them and library code finds every resource through it.
def appR = new File(rDir, 'com/dalveno/cloud/R.java')
def rText = appR.getText('UTF-8').replaceAll(/public static final class/, 'public static class')
appR.write(rText, 'UTF-8')
def kinds = (rText =~ /public static class (\w+)/).collect { it[1] }
packages.findAll { it != 'com.dalveno.cloud' }.each { pkg ->
    def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.write("package ${pkg};\npublic final class R {\n" +
            kinds.collect { "    public static final class ${it} extends com.dalveno.cloud.R.${it} {}\n" }.join('') +
            "}\n", 'UTF-8')
}
project.addCompileSourceRoot(rDir.path)
