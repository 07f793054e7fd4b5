# Checks jfruit2's RLaunch from R through rJava on the shipped growth example: each job once.
# Needs the built jar (mvn -B verify); prints "N passed, N failed" and fails when a check fails.
library(rJava)
f <- sub("^--file=", "", grep("^--file=", commandArgs(FALSE), value = TRUE))
mod <- normalizePath(file.path(if (length(f)) dirname(f) else "004_jfruit2/src/test/R", "..", "..", ".."))
ex <- file.path(mod, "examples")
props <- file.path(ex, "growth.properties")
csv <- file.path(ex, "growth.csv")
jar <- Sys.glob(file.path(mod, "target", "jfruit2-*-all.jar"))
stopifnot(length(jar) == 1)
setwd(tempdir()) # jfruit2.log goes here
.jinit(c(jar, file.path(system.file("jri", package = "rJava"), c("REngine.jar", "JRIEngine.jar"))))
invisible(.jengine(TRUE))

passed <- 0
failed <- 0
check <- function(what, ok) {
  ok <- isTRUE(ok)
  if (ok) passed <<- passed + 1 else failed <<- failed + 1
  cat(if (ok) "ok  " else "FAIL", " ", what, "\n", sep = "")
}
# what a call prints to the console (RLaunch writes it through System.out / System.err)
console <- function(expr) {
  sys <- "java/lang/System"
  out <- .jfield(sys, "Ljava/io/PrintStream;", "out")
  err <- .jfield(sys, "Ljava/io/PrintStream;", "err")
  bos <- .jnew("java/io/ByteArrayOutputStream")
  ps <- .jnew("java/io/PrintStream", .jcast(bos, "java/io/OutputStream"), TRUE)
  .jcall(sys, "V", "setOut", ps)
  .jcall(sys, "V", "setErr", ps)
  on.exit({ .jcall(sys, "V", "setOut", out); .jcall(sys, "V", "setErr", err) })
  force(expr)
  .jcall(bos, "S", "toString")
}
same <- function(a, b) identical(names(a), names(b)) &&
  all(mapply(function(x, y) identical(as.numeric(x), as.numeric(y)), a, b))
launcher <- function() .jnew("org/lanvatia/psh/jfruit2/main/RLaunch")
valid <- function(r) .jcall(.jcall(r, "Lorg/lanvatia/psh/jfruit2/config/ParametersFactory;", "getParamFct"), "Z", "isValid")

# 5. out of order: run before the parameters prints its message and assigns nothing
r <- launcher()
msg <- console(.jcall(r, "V", "run", toJava("nores")))
check("run before parameters prints its message",
      grepl("Parameters must be read before calling \"run\" method", msg, fixed = TRUE) && !exists("nores"))

# 1. parameters from the file, assigned as `growth` with the file's keys and values
msg <- console(.jcall(r, "V", "paramFromFile", toJava(props)))
l <- trimws(readLines(props))
l <- l[nzchar(l) & !startsWith(l, "#")]
keys <- trimws(sub("=.*", "", l))
values <- trimws(sub("^[^=]*=", "", l))
check("paramFromFile reads the file and assigns its data frame",
      valid(r) && grepl("done.", msg, fixed = TRUE) && is.data.frame(growth) &&
        identical(growth$key, keys) && identical(growth$value, values))

# 3. input from the file, then 4. run gives the command line's numbers on the same files
msg <- console(.jcall(r, "V", "inputFromFile", 100L, 101L, toJava(csv)))
check("inputFromFile reads the input file", grepl("done.", msg, fixed = TRUE) && !grepl("rror", msg))
msg <- console(.jcall(r, "V", "run", toJava("res")))
out <- tempfile(fileext = ".csv")
java <- file.path(.jcall("java/lang/System", "S", "getProperty", "java.home"), "bin", "java")
system2(java, c("-jar", jar, "-b", "100", "-e", "101", "-i", csv, "-p", props, "-o", out), stdout = FALSE)
cli <- read.table(out, sep = ";", header = TRUE)
check("run assigns the command line's results",
      is.data.frame(res) && nrow(res) == 48 && all(is.finite(res$w)) && same(res, cli))

# 2. parameters from the data frame: a changed value changes the run, the file's values do not
changed <- growth
changed$value[changed$key == "Growth.w0"] <- "60.0"
.jcall(r, "V", "paramFromDataframe", toJava(changed))
ok <- valid(r)
.jcall(r, "V", "run", toJava("res60"))
.jcall(r, "V", "paramFromDataframe", toJava(growth))
.jcall(r, "V", "run", toJava("res50"))
check("paramFromDataframe reads the parameters from the data frame",
      ok && res60$w[1] != res$w[1] && same(res50, res))

# 3. input from a data frame with the input file's columns
input <- read.table(csv, sep = ";", header = TRUE)
.jcall(r, "V", "inputFromDataframe", 100L, 101L, toJava(input))
.jcall(r, "V", "run", toJava("resdf"))
check("inputFromDataframe reads the input data frame", same(resdf, res))

cat(passed, "passed,", failed, "failed\n")
if (failed > 0) quit(status = 1)
