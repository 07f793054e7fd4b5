# jfruit2 from R: loads the built jar with rJava and runs the growth example through RLaunch.
# Run from the repository root after the build: Rscript 004_jfruit2/examples/jfruit2.R
library(rJava)
f <- sub("^--file=", "", grep("^--file=", commandArgs(FALSE), value = TRUE))
ex <- if (length(f)) dirname(normalizePath(f)) else "004_jfruit2/examples"
jar <- Sys.glob(file.path(ex, "..", "target", "jfruit2-*-all.jar"))
if (!length(jar)) stop("jfruit2 jar not found: build it first (mvn -B -q install -DskipTests)")
# REngine (a provided dependency of jfruit2) and its JRI engine come with rJava
.jinit(c(jar, file.path(system.file("jri", package = "rJava"), c("REngine.jar", "JRIEngine.jar"))))
invisible(.jengine(TRUE)) # toJava needs the JRI engine
r <- .jnew("org/lanvatia/psh/jfruit2/main/RLaunch")

# out of order: prints that the parameters must be read first
.jcall(r, "V", "run", toJava("res"))
# parameters from the file; the data frame is also assigned as `growth` (the file's base name)
.jcall(r, "V", "paramFromFile", toJava(file.path(ex, "growth.properties")))
print(head(growth))
# input from the file, days 100 to 101, then run: the results are assigned as `res`
.jcall(r, "V", "inputFromFile", 100L, 101L, toJava(file.path(ex, "growth.csv")))
.jcall(r, "V", "run", toJava("res"))
print(head(res))
# parameters from the data frame after changing one value, input from a data frame
growth$value[growth$key == "Growth.w0"] <- "60.0"
.jcall(r, "V", "paramFromDataframe", toJava(growth))
input <- read.table(file.path(ex, "growth.csv"), sep = ";", header = TRUE)
.jcall(r, "V", "inputFromDataframe", 100L, 101L, toJava(input))
.jcall(r, "V", "run", toJava("res60"))
print(head(res60[, c("age_d", "age_h", "w", "s", "v")]))
