// Stand-in for libdhs_cache_interface.so, the native client of the data cache and step
// coordinator that the cache.dhs Java bindings load (the real library is not available). It
// implements only the JNI entry points that the hand-written wrappers and Value/Metadata reach,
// and does the work in this process instead of talking to a cache service:
// - a cache of typed values keyed by owner/domain/category/field. A reference holds an array:
//   registration puts the initial value at index 0, a write at index n replaces element n or
//   appends when n is the array's size, a read without index reads element 0, a read with index n
//   element n, an array read the elements from n on (an empty index means 0). The index is the
//   string that Cache passes: the second argument of a set, the third string of a four-string
//   read. The reader kind, source strings and units are accepted but not checked. A reference
//   registered with a writer takes writes from that writer only.
// - failures return the statuses below; core_cache_get_error_string reads their text from the
//   error_codes.json beside this library ("java") or from the file named instead.
// - a step mailbox: CoreZoneControl::run_step posts (i, t, dt) to every CoreModelInterface of the
//   process and waits until each has called notify_step_complete; exit makes wait_for_step return
//   status 1.
// One process state: the Java classes each extract and System.load their own copy of this file,
// and each copy has its own statics, so the state is allocated once and its address kept in the
// JVM's system property "cache.dhs.stand-in.state" (set under the Properties monitor); every
// copy reads the address from there. Objects handed to Java are plain heap objects of identical
// layout in every copy, so any copy may free them.
#include <jni.h>
#include <dlfcn.h>

#include <atomic>
#include <condition_variable>
#include <cstdint>
#include <fstream>
#include <map>
#include <mutex>
#include <set>
#include <sstream>
#include <string>
#include <utility>
#include <variant>
#include <vector>

namespace {

enum Status { OK = 0, UNKNOWN_REFERENCE = 5101, WRONG_TYPE = 5102, ALREADY_REGISTERED = 5103,
              BAD_INDEX = 5104, NO_VALUE = 5105, NOT_WRITER = 5106 };

using Val = std::variant<bool, int, double, std::string>;  // index: 0 bool, 1 int, 2 double, 3 string

struct Ref { std::string owner, domain, category, field, persistid; };
struct Meta { std::string description; };
template <class T> struct CoreValue { T value; std::string units; };
struct Entry { std::vector<Val> values; std::string writer, units, description; };
struct Model { std::string id; unsigned long seen, done; bool ok; };
struct Zone { std::string request, zone; };

struct State {
  std::mutex m;
  std::condition_variable cv;
  std::map<std::string, Entry> cache;
  std::set<Model*> models;
  unsigned long seq = 0;
  double step[3] = {0, 0, 0};
  bool started = false, exiting = false;
};

template <class T> T* P(jlong p) { return reinterpret_cast<T*>(p); }
jlong J(void* p) { return reinterpret_cast<jlong>(p); }

bool from(JNIEnv*, jboolean v) { return v; }
int from(JNIEnv*, jint v) { return v; }
double from(JNIEnv*, jdouble v) { return v; }
std::string from(JNIEnv* e, jstring s) {
  if (!s) return "";
  const char* c = e->GetStringUTFChars(s, nullptr);
  std::string r(c);
  e->ReleaseStringUTFChars(s, c);
  return r;
}
jboolean toJ(JNIEnv*, bool v) { return v; }
jint toJ(JNIEnv*, int v) { return v; }
jdouble toJ(JNIEnv*, double v) { return v; }
jstring toJ(JNIEnv* e, const std::string& v) { return e->NewStringUTF(v.c_str()); }

State& state(JNIEnv* e) {
  static std::atomic<State*> mine{nullptr};
  if (State* s = mine.load()) return *s;
  jclass sys = e->FindClass("java/lang/System");
  jobject props = e->CallStaticObjectMethod(sys, e->GetStaticMethodID(sys, "getProperties", "()Ljava/util/Properties;"));
  jclass pc = e->GetObjectClass(props);
  jstring key = e->NewStringUTF("cache.dhs.stand-in.state");
  e->MonitorEnter(props);
  jstring held = (jstring)e->CallObjectMethod(
      props, e->GetMethodID(pc, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"), key);
  State* s;
  if (held) {
    s = reinterpret_cast<State*>(std::stoull(from(e, held)));
  } else {
    s = new State;
    e->CallObjectMethod(props, e->GetMethodID(pc, "setProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/Object;"),
                        key, e->NewStringUTF(std::to_string(reinterpret_cast<uintptr_t>(s)).c_str()));
  }
  e->MonitorExit(props);
  mine = s;
  return *s;
}

std::string key(const Ref& r) { return r.owner + '\x1f' + r.domain + '\x1f' + r.category + '\x1f' + r.field; }

// An empty index is 0; otherwise only plain decimal digits are an index.
bool parse_index(const std::string& s, size_t& n) {
  if (s.size() > 9 || s.find_first_not_of("0123456789") != std::string::npos) return false;
  n = s.empty() ? 0 : std::stoul(s);
  return true;
}

int do_register(JNIEnv* e, jlong r, jstring writer, const Val* v, const std::string& units, jlong meta) {
  if (!r) return UNKNOWN_REFERENCE;
  State& s = state(e);
  std::string w = from(e, writer);
  std::lock_guard<std::mutex> l(s.m);
  auto [it, added] = s.cache.try_emplace(key(*P<Ref>(r)));
  if (!added) return ALREADY_REGISTERED;
  Entry& en = it->second;
  en.writer = w;
  en.units = units;
  if (v) en.values.push_back(*v);
  if (meta) en.description = P<Meta>(meta)->description;
  return OK;
}

int do_set(JNIEnv* e, jlong r, jstring index, const Val& v, jstring writer) {
  if (!r) return UNKNOWN_REFERENCE;
  State& s = state(e);
  std::string w = from(e, writer), i = from(e, index);
  std::lock_guard<std::mutex> l(s.m);
  auto it = s.cache.find(key(*P<Ref>(r)));
  if (it == s.cache.end()) return UNKNOWN_REFERENCE;
  Entry& en = it->second;
  if (!en.writer.empty() && en.writer != w) return NOT_WRITER;
  if (!en.values.empty() && en.values[0].index() != v.index()) return WRONG_TYPE;
  size_t n;
  if (!parse_index(i, n) || n > en.values.size()) return BAD_INDEX;
  if (n == en.values.size()) en.values.push_back(v); else en.values[n] = v;
  return OK;
}

// Copies the value at index (all values from index on when all is set) or returns the failure.
int fetch(JNIEnv* e, jlong r, size_t type, jstring index, bool all, std::vector<Val>& out) {
  if (!r) return UNKNOWN_REFERENCE;
  State& s = state(e);
  std::string i = from(e, index);
  std::lock_guard<std::mutex> l(s.m);
  auto it = s.cache.find(key(*P<Ref>(r)));
  if (it == s.cache.end()) return UNKNOWN_REFERENCE;
  const std::vector<Val>& vs = it->second.values;
  if (vs.empty()) return NO_VALUE;
  if (vs[0].index() != type) return WRONG_TYPE;
  size_t n;
  if (!parse_index(i, n) || n >= vs.size()) return BAD_INDEX;
  out.assign(vs.begin() + n, all ? vs.end() : vs.begin() + n + 1);
  return OK;
}

template <class T, size_t I> jlong read_one(JNIEnv* e, jlong r, jstring index) {
  std::vector<Val> v;
  int st = fetch(e, r, I, index, false, v);
  return J(new std::pair<T, int>(st ? T() : std::get<I>(v[0]), st));
}

template <class T, size_t I> jlong read_all(JNIEnv* e, jlong r, jstring index) {
  std::vector<Val> v;
  auto* p = new std::pair<std::vector<T>, int>({}, fetch(e, r, I, index, true, v));
  for (const Val& x : v) p->first.push_back(std::get<I>(x));
  return J(p);
}

std::string library_dir() {
  Dl_info info;
  if (!dladdr(reinterpret_cast<void*>(&library_dir), &info) || !info.dli_fname) return ".";
  std::string p = info.dli_fname;
  return p.substr(0, p.rfind('/'));
}

// Reads the next double-quoted string from p on (escapes keep the escaped character).
bool next_string(const std::string& s, size_t& p, std::string& out) {
  p = s.find('"', p);
  if (p == std::string::npos) return false;
  out.clear();
  for (++p; p < s.size() && s[p] != '"'; ++p) {
    if (s[p] == '\\' && p + 1 < s.size()) ++p;
    out += s[p];
  }
  ++p;
  return true;
}

// error_codes.json is one flat object of "code": "text" pairs.
std::string error_text(int code, const std::string& file) {
  std::ifstream in(file);
  if (!in) return "Error codes file not found: " + file;
  std::stringstream ss;
  ss << in.rdbuf();
  std::string s = ss.str(), k, v, c = std::to_string(code);
  size_t p = 0;
  while (next_string(s, p, k) && next_string(s, p, v))
    if (k == c) return v;
  return "Unknown error code " + c;
}

}  // namespace

#define FN(ret, name) extern "C" JNIEXPORT ret JNICALL Java_cache_dhs_dhs_1cache_1interfaceJNI_##name

// Everything that exists once per value type: values, typed register and set, reads, the pairs
// and vectors the reads return.
#define TYPED(low, Up, JT, T, I)                                                                        \
  FN(jlong, core_1get_1value_1##low)(JNIEnv* e, jclass, JT v, jstring u) {                             \
    return J(new CoreValue<T>{from(e, v), from(e, u)});                                                \
  }                                                                                                     \
  FN(void, delete_1core_1value_1##low)(JNIEnv*, jclass, jlong p) { delete P<CoreValue<T>>(p); }       \
  FN(jint, core_1cache_1register_1##low)(JNIEnv* e, jclass, jlong r, jobject, jlong v, jobject, jlong m, \
                                         jobject, jstring, jstring w) {                                 \
    if (!v) return do_register(e, r, w, nullptr, "", m);                                                \
    Val val(std::in_place_index<I>, P<CoreValue<T>>(v)->value);                                         \
    return do_register(e, r, w, &val, P<CoreValue<T>>(v)->units, m);                                   \
  }                                                                                                     \
  FN(jint, core_1cache_1set_1##low)(JNIEnv* e, jclass, jlong r, jobject, jstring i, jlong v, jobject,  \
                                    jstring w) {                                                        \
    if (!v) return WRONG_TYPE;                                                                          \
    return do_set(e, r, i, Val(std::in_place_index<I>, P<CoreValue<T>>(v)->value), w);                 \
  }                                                                                                     \
  FN(jlong, core_1cache_1read_1##low##_1_1SWIG_10)(JNIEnv* e, jclass, jstring, jlong r, jobject, jstring) { \
    return read_one<T, I>(e, r, nullptr);                                                               \
  }                                                                                                     \
  FN(jlong, core_1cache_1read_1##low##_1_1SWIG_11)(JNIEnv* e, jclass, jstring, jlong r, jobject, jstring i, \
                                                   jstring) {                                           \
    return read_one<T, I>(e, r, i);                                                                     \
  }                                                                                                     \
  FN(jlong, core_1cache_1read_1array_1##low)(JNIEnv* e, jclass, jstring, jlong r, jobject, jstring i,  \
                                             jstring) {                                                 \
    return read_all<T, I>(e, r, i);                                                                     \
  }                                                                                                     \
  FN(JT, Pair##Up##Int_1first_1get)(JNIEnv* e, jclass, jlong p, jobject) {                             \
    return toJ(e, P<std::pair<T, int>>(p)->first);                                                      \
  }                                                                                                     \
  FN(jint, Pair##Up##Int_1second_1get)(JNIEnv*, jclass, jlong p, jobject) {                            \
    return P<std::pair<T, int>>(p)->second;                                                             \
  }                                                                                                     \
  FN(void, delete_1Pair##Up##Int)(JNIEnv*, jclass, jlong p) { delete P<std::pair<T, int>>(p); }        \
  FN(jlong, PairVector##Up##Int_1first_1get)(JNIEnv*, jclass, jlong p, jobject) {                      \
    return J(&P<std::pair<std::vector<T>, int>>(p)->first);                                             \
  }                                                                                                     \
  FN(jint, PairVector##Up##Int_1second_1get)(JNIEnv*, jclass, jlong p, jobject) {                      \
    return P<std::pair<std::vector<T>, int>>(p)->second;                                                \
  }                                                                                                     \
  FN(void, delete_1PairVector##Up##Int)(JNIEnv*, jclass, jlong p) {                                    \
    delete P<std::pair<std::vector<T>, int>>(p);                                                        \
  }                                                                                                     \
  FN(jint, Up##Vector_1doSize)(JNIEnv*, jclass, jlong p, jobject) {                                    \
    return (jint)P<std::vector<T>>(p)->size();                                                          \
  }                                                                                                     \
  FN(JT, Up##Vector_1doGet)(JNIEnv* e, jclass, jlong p, jobject, jint i) {                             \
    std::vector<T>& v = *P<std::vector<T>>(p);                                                          \
    if (i < 0 || (size_t)i >= v.size()) {                                                               \
      e->ThrowNew(e->FindClass("java/lang/IndexOutOfBoundsException"), "vector index out of range");    \
      return JT();                                                                                      \
    }                                                                                                   \
    return toJ(e, T(v[i]));                                                                             \
  }                                                                                                     \
  FN(void, delete_1##Up##Vector)(JNIEnv*, jclass, jlong p) { delete P<std::vector<T>>(p); }

TYPED(bool, Bool, jboolean, bool, 0)
TYPED(int, Int, jint, int, 1)
TYPED(double, Double, jdouble, double, 2)
TYPED(string, String, jstring, std::string, 3)

// ---- references and metadata
FN(jlong, core_1get_1reference)(JNIEnv* e, jclass, jstring o, jstring d, jstring c, jstring f, jstring) {
  return J(new Ref{from(e, o), from(e, d), from(e, c), from(e, f), ""});
}
FN(jstring, core_1reference_1owner_1get)(JNIEnv* e, jclass, jlong p, jobject) { return toJ(e, P<Ref>(p)->owner); }
FN(jstring, core_1reference_1domain_1get)(JNIEnv* e, jclass, jlong p, jobject) { return toJ(e, P<Ref>(p)->domain); }
FN(jstring, core_1reference_1category_1get)(JNIEnv* e, jclass, jlong p, jobject) { return toJ(e, P<Ref>(p)->category); }
FN(jstring, core_1reference_1field_1get)(JNIEnv* e, jclass, jlong p, jobject) { return toJ(e, P<Ref>(p)->field); }
FN(jstring, core_1reference_1persistid_1get)(JNIEnv* e, jclass, jlong p, jobject) { return toJ(e, P<Ref>(p)->persistid); }
FN(void, core_1reference_1persistid_1set)(JNIEnv* e, jclass, jlong p, jobject, jstring v) { P<Ref>(p)->persistid = from(e, v); }
FN(void, delete_1core_1reference)(JNIEnv*, jclass, jlong p) { delete P<Ref>(p); }
FN(jlong, core_1get_1metadata)(JNIEnv* e, jclass, jstring d) { return J(new Meta{from(e, d)}); }
FN(void, delete_1core_1metadata)(JNIEnv*, jclass, jlong p) { delete P<Meta>(p); }

// ---- register without value, error strings
FN(jint, core_1cache_1register)(JNIEnv* e, jclass, jlong r, jobject, jstring, jstring w) {
  return do_register(e, r, w, nullptr, "", 0);
}
FN(jstring, core_1cache_1get_1error_1string)(JNIEnv* e, jclass, jint code, jstring file) {
  std::string f = from(e, file);
  return toJ(e, error_text(code, f == "java" ? library_dir() + "/error_codes.json" : f));
}

// ---- step mailbox
FN(jlong, new_1CoreModelInterface)(JNIEnv* e, jclass, jstring id) {
  State& s = state(e);
  std::lock_guard<std::mutex> l(s.m);
  Model* m = new Model{from(e, id), s.seq, s.seq, true};  // joins from the next step on
  s.models.insert(m);
  return J(m);
}
FN(void, delete_1CoreModelInterface)(JNIEnv* e, jclass, jlong p) {
  State& s = state(e);
  {
    std::lock_guard<std::mutex> l(s.m);
    s.models.erase(P<Model>(p));
  }
  s.cv.notify_all();
  delete P<Model>(p);
}
FN(jlong, CoreModelInterface_1wait_1for_1step)(JNIEnv* e, jclass, jlong p, jobject) {
  State& s = state(e);
  Model* m = P<Model>(p);
  std::unique_lock<std::mutex> l(s.m);
  s.cv.wait(l, [&] { return s.exiting || s.seq > m->seen; });
  if (!s.exiting) m->seen = s.seq;
  return J(new std::vector<double>{s.step[0], s.step[1], s.step[2], s.exiting ? 1.0 : 0.0});
}
FN(void, CoreModelInterface_1notify_1step_1complete)(JNIEnv* e, jclass, jlong p, jobject, jboolean ok) {
  State& s = state(e);
  Model* m = P<Model>(p);
  {
    std::lock_guard<std::mutex> l(s.m);
    if (m->done >= m->seen) return;  // no step taken that is still open
    m->done = m->seen;
    m->ok = ok;
  }
  s.cv.notify_all();
}
FN(jlong, new_1CoreZoneControl)(JNIEnv* e, jclass, jstring request, jstring zone) {
  return J(new Zone{from(e, request), from(e, zone)});
}
FN(void, delete_1CoreZoneControl)(JNIEnv*, jclass, jlong p) { delete P<Zone>(p); }
FN(void, CoreZoneControl_1init)(JNIEnv* e, jclass, jlong, jobject) {
  State& s = state(e);
  std::lock_guard<std::mutex> l(s.m);
  s.started = true;
  s.exiting = false;
}
// Returns false without posting when init has not run (or exit has); else whether all succeeded.
FN(jboolean, CoreZoneControl_1run_1step)(JNIEnv* e, jclass, jlong, jobject, jint i, jdouble t, jdouble dt) {
  State& s = state(e);
  std::unique_lock<std::mutex> l(s.m);
  if (!s.started) return false;
  unsigned long seq = ++s.seq;
  s.step[0] = i;
  s.step[1] = t;
  s.step[2] = dt;
  s.cv.notify_all();
  s.cv.wait(l, [&] {
    for (Model* m : s.models)
      if (m->done < seq) return false;
    return true;
  });
  for (Model* m : s.models)
    if (!m->ok) return false;
  return true;
}
FN(void, CoreZoneControl_1exit)(JNIEnv* e, jclass, jlong, jobject) {
  State& s = state(e);
  {
    std::lock_guard<std::mutex> l(s.m);
    s.exiting = true;
    s.started = false;
  }
  s.cv.notify_all();
}
