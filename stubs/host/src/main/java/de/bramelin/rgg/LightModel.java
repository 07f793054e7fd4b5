// Stand-in for the host platform's light model (its ray tracer): not the host's code, only what the parts call.
package de.bramelin.rgg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import de.bramelin.graph.GraphState;
import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.Polygonizable;
import de.bramelin.imp3d.RenderState;
import de.bramelin.imp3d.Renderable;
import de.bramelin.imp3d.objects.SpotLight;
import de.bramelin.imp3d.shading.Shader;
import de.bramelin.ray2.tracing.RadiationModel.RayPoint;
import de.bramelin.turtle.F;
import de.bramelin.xl.util.ObjectList;

/**
 * Traces rays from the scene's SpotLights through its shapes: parallelograms and spheres that draw
 * themselves, and turtle F cylinders. A hit keeps half of the ray's power and scatters it
 * diffusely to either side of the surface; a ray ends after getDepth() hits or when it leaves
 * the scene, with a miss terminal if it hit nothing. Each ray is kept as its points; one seed gives one result.
 */
public class LightModel {

    private static final double EPS = 1e-5;
    /** How far past its last point lies the end of a ray that leaves the scene. */
    private static final double MISS_LENGTH = 1;

    private int rayCount;
    private int depth;
    private long seed;
    private volatile Traced traced;

    private record Traced(List<String> lightLabels, IdentityHashMap<Node, Integer> groups,
            ObjectList<ObjectList<RayPoint>> rays) {
    }

    /** A shape in its local frame: 0 parallelogram (a along Z, b), 1 sphere (radius a), 2 cylinder (length a, radius r). */
    private record Prim(int kind, Matrix4d toLocal, Matrix4d normalToWorld, double a, Vector3d b,
            double r, int group) {
    }

    public LightModel(int rayCount, int depth) {
        this.rayCount = rayCount;
        this.depth = depth;
    }

    public int getRayCount() {
        return rayCount;
    }

    public void setRayCount(int rayCount) {
        this.rayCount = rayCount;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public long getSeed() {
        return seed;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public boolean hasResults() {
        return traced != null;
    }

    public ObjectList<ObjectList<RayPoint>> getTracedRays() {
        Traced t = traced;
        return t != null ? t.rays : null;
    }

    public int getLightCount() {
        Traced t = traced;
        return t != null ? t.lightLabels.size() : 0;
    }

    public String getLightLabel(int index) {
        return traced.lightLabels.get(index);
    }

    /** The index of the node's shapes in the last computation, or -1. */
    public int getGroupIndex(Node node) {
        Traced t = traced;
        Integer g = t != null ? t.groups.get(node) : null;
        return g != null ? g : -1;
    }

    /** Traces getRayCount() rays, shared evenly among the lights, through the scene below root. */
    public void compute(Node root) {
        List<SpotLight> lights = new ArrayList<>();
        List<Prim> prims = new ArrayList<>();
        IdentityHashMap<Node, Integer> groups = new IdentityHashMap<>();
        collect(root, new HashSet<>(), lights, prims, groups);
        List<String> labels = new ArrayList<>();
        ObjectList<ObjectList<RayPoint>> rays = new ObjectList<>(lights.isEmpty() ? 0 : rayCount);
        Random rnd = new Random(seed);
        for (int li = 0; li < lights.size(); li++) {
            SpotLight light = lights.get(li);
            Matrix4d m = Library.transformation(light).toMatrix4d();
            Point3d origin = new Point3d(m.m03, m.m13, m.m23);
            labels.add(String.format("%s %d at (%.2f, %.2f, %.2f)", light.getName(), li, origin.x, origin.y, origin.z));
            int n = rayCount / lights.size() + (li < rayCount % lights.size() ? 1 : 0);
            double cosMax = Math.cos(light.angle);
            for (int i = 0; i < n; i++) {
                double cos = 1 - rnd.nextDouble() * (1 - cosMax), sin = Math.sqrt(1 - cos * cos);
                double phi = 2 * Math.PI * rnd.nextDouble();
                Vector3d dir = new Vector3d(sin * Math.cos(phi), sin * Math.sin(phi), -cos);
                m.transform(dir);
                dir.normalize();
                rays.add(trace(new Point3d(origin), dir, light.power / n, li, prims, rnd));
            }
        }
        traced = new Traced(labels, groups, rays);
    }

    private ObjectList<RayPoint> trace(Point3d p, Vector3d dir, double power, int light, List<Prim> prims, Random rnd) {
        ObjectList<RayPoint> ray = new ObjectList<>(depth + 2);
        ray.add(point(p, power, light, -1, false));
        for (int hits = 0; hits < depth; hits++) {
            double best = Double.MAX_VALUE;
            Prim hit = null;
            Vector3d normal = new Vector3d();
            Vector3d n = new Vector3d();
            for (Prim prim : prims) {
                double t = intersect(prim, p, dir, n);
                if (t < best) {
                    best = t;
                    hit = prim;
                    normal.set(n);
                }
            }
            if (hit == null) {
                p.scaleAdd(MISS_LENGTH, dir, p);
                ray.add(point(p, power, light, -1, hits == 0));
                return ray;
            }
            p.scaleAdd(best, dir, p);
            ray.add(point(p, power, light, hit.group, false));
            power *= 0.5;
            hit.normalToWorld.transform(normal);
            normal.normalize();
            // Reflect back to the side the ray came from or pass through, with equal chance.
            boolean sameSide = rnd.nextBoolean();
            if ((normal.dot(dir) > 0) != sameSide) {
                normal.negate();
            }
            double z = 2 * rnd.nextDouble() - 1, phi = 2 * Math.PI * rnd.nextDouble(), s = Math.sqrt(1 - z * z);
            dir.set(normal.x + s * Math.cos(phi), normal.y + s * Math.sin(phi), normal.z + z);
            if (dir.lengthSquared() < 1e-12) {
                dir.set(normal);
            }
            dir.normalize();
        }
        return ray;
    }

    private static RayPoint point(Point3d p, double power, int light, int group, boolean miss) {
        return new RayPoint((float) p.x, (float) p.y, (float) p.z, (float) power, light, group, miss);
    }

    /** The distance along dir to the shape (Double.MAX_VALUE for none); sets n to the local normal there. */
    private static double intersect(Prim prim, Point3d wp, Vector3d wd, Vector3d n) {
        Point3d o = new Point3d(wp);
        Vector3d d = new Vector3d(wd);
        prim.toLocal.transform(o);
        prim.toLocal.transform(d);
        double none = Double.MAX_VALUE;
        if (prim.kind == 0) {
            Vector3d a = new Vector3d(0, 0, prim.a), b = prim.b;
            n.cross(a, b);
            double den = n.dot(d);
            if (Math.abs(den) < 1e-15) {
                return none;
            }
            double t = -n.dot(new Vector3d(o)) / den;
            if (t <= EPS) {
                return none;
            }
            Vector3d q = new Vector3d(o.x + t * d.x, o.y + t * d.y, o.z + t * d.z);
            double aa = a.dot(a), ab = a.dot(b), bb = b.dot(b), aq = a.dot(q), bq = b.dot(q);
            double det = aa * bb - ab * ab;
            double u = (aq * bb - bq * ab) / det, v = (bq * aa - aq * ab) / det;
            return u >= 0 && u <= 1 && v >= 0 && v <= 1 ? t : none;
        }
        boolean sphere = prim.kind == 1;
        double qa = d.x * d.x + d.y * d.y + (sphere ? d.z * d.z : 0);
        double qb = 2 * (o.x * d.x + o.y * d.y + (sphere ? o.z * d.z : 0));
        double r = sphere ? prim.a : prim.r;
        double qc = o.x * o.x + o.y * o.y + (sphere ? o.z * o.z : 0) - r * r;
        double disc = qb * qb - 4 * qa * qc;
        if (qa < 1e-15 || disc < 0) {
            return none;
        }
        for (int sign = -1; sign <= 1; sign += 2) {
            double t = (-qb + sign * Math.sqrt(disc)) / (2 * qa);
            double z = o.z + t * d.z;
            if (t > EPS && (sphere || (z >= 0 && z <= prim.a))) {
                n.set(o.x + t * d.x, o.y + t * d.y, sphere ? z : 0);
                return t;
            }
        }
        return none;
    }

    private static void collect(Node node, Set<Node> visited, List<SpotLight> lights, List<Prim> prims,
            IdentityHashMap<Node, Integer> groups) {
        if (!visited.add(node)) {
            return;
        }
        if (node instanceof SpotLight) {
            lights.add((SpotLight) node);
        } else if (node instanceof Renderable || node instanceof F) {
            Matrix4d m = Library.transformation(node).toMatrix4d();
            int before = prims.size();
            if (node instanceof F) {
                add(prims, m, 2, ((F) node).length, null, ((F) node).diameter / 2, groups.size());
            } else {
                ((Renderable) node).draw(node, true, new Collector(m, prims, groups.size()));
            }
            if (prims.size() > before) {
                groups.put(node, groups.size());
            }
        }
        for (Edge e = node.getFirstEdge(); e != null; e = e.getNext(node)) {
            if (e.getSource() == node) {
                collect(e.getTarget(), visited, lights, prims, groups);
            }
        }
    }

    private static void add(List<Prim> prims, Matrix4d world, int kind, double a, Vector3d b, double r, int group) {
        Matrix4d toLocal = new Matrix4d(world);
        toLocal.invert();
        Matrix4d normalToWorld = new Matrix4d(toLocal);
        normalToWorld.transpose();
        prims.add(new Prim(kind, toLocal, normalToWorld, a, b, r, group));
    }

    /** Records the parallelograms and spheres a shape draws, in world space. */
    private record Collector(Matrix4d world, List<Prim> prims, int group) implements RenderState {

        private Matrix4d with(Matrix4d t) {
            Matrix4d m = new Matrix4d(world);
            if (t != null) {
                m.mul(t);
            }
            return m;
        }

        @Override
        public GraphState getRenderGraphState() {
            return Library.graphState();
        }

        @Override
        public void drawParallelogram(float axis, Vector3f secondAxis, float scaleU, float scaleV, Shader s,
                int highlight, boolean asWireframe, Matrix4d t) {
            add(prims, with(t), 0, axis, new Vector3d(secondAxis), 0, group);
        }

        @Override
        public void drawSphere(float radius, Shader s, int highlight, boolean asWireframe, Matrix4d t) {
            add(prims, with(t), 1, radius, null, 0, group);
        }

        @Override
        public void drawBox(float width, float length, float height, Shader s, int highlight,
                boolean asWireframe, Matrix4d t) {
        }

        @Override
        public void drawPoint(Tuple3f location, int pixelSize, Tuple3f color, int highlight, Matrix4d t) {
        }

        @Override
        public void drawPolygons(Polygonizable polygons, Object object, boolean asNode, Shader s,
                int highlight, boolean asWireframe, Matrix4d t) {
        }
    }
}
