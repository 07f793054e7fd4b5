/*
 * Tests PhysicsModel on scenes placed on the graph root, each on its own branches apart in x. Each
 * test adds nodes to a model and steps it until nothing is active, or for a fixed count. It then
 * checks bodies, shapes, masses and joints, and whether each node's place in the graph follows its
 * body. A body is built only on the first step after add or clear, so shape, mass and joint checks
 * come after a step. settle caps stepping at 3000 steps.
 */
package uk.ac.calrolor.grophysics;

import static org.junit.jupiter.api.Assertions.*;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.junit.jupiter.api.Test;

import com.bulletphysics.collision.shapes.CylinderShapeZ;
import com.bulletphysics.collision.shapes.SphereShape;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.constraintsolver.Generic6DofConstraint;
import com.bulletphysics.linearmath.Transform;

import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.objects.Cylinder;
import de.bramelin.imp3d.objects.Frustum;
import de.bramelin.imp3d.objects.Null;
import de.bramelin.imp3d.objects.Sphere;
import de.bramelin.math.TMatrix4d;
import de.bramelin.rgg.Library;
import de.bramelin.turtle.F;

/** The graph is one per JVM, so each test builds its scene on branches of its own, apart in x. */
class PhysicsModelTest {

    /**
     * A Null that carries a rotation of degY about Y and then a translation, used as the placed
     * start of an axis.
     */
    static Null move(double x, double y, double z, double degY) {
        Matrix4d m = new Matrix4d();
        m.rotY(Math.toRadians(degY));
        m.setTranslation(new Vector3d(x, y, z));
        Null n = new Null();
        n.setTransform(new TMatrix4d(m));
        return n;
    }

    static void axis(Node... nodes) {
        // The first node hangs off the graph root by a branch edge, and the rest follow it as
        // successors, forming one axis.
        Library.getGraphRoot().addEdgeBitsTo(nodes[0], Edge.BRANCH_EDGE);
        for (int i = 1; i < nodes.length; i++) {
            nodes[i - 1].addEdgeBitsTo(nodes[i], Edge.SUCCESSOR_EDGE);
        }
    }

    static RigidBody body(PhysicsModel m, Node n) {
        return (RigidBody) m.getMassObject(n).getBody();
    }

    /**
     * The world position of a joint frame is the body's world transform times the frame offset.
     */
    static Point3d frameOrigin(RigidBody b, Transform offset) {
        Transform t = b.getWorldTransform(new Transform());
        t.mul(offset);
        return new Point3d(t.origin);
    }

    /** How far apart the joint's frames on its two bodies are. */
    static double gap(Generic6DofConstraint j) {
        return frameOrigin(j.getRigidBodyA(), j.getFrameOffsetA(new Transform()))
                .distance(frameOrigin(j.getRigidBodyB(), j.getFrameOffsetB(new Transform())));
    }

    static int settle(PhysicsModel m) {
        int steps = 0;
        // The cap of 3000 ends a scene that never settles; the returned count lets tests check
        // that motion took place.
        while (m.isActive() && steps < 3000) {
            m.step();
            steps++;
        }
        return steps;
    }

    @Test
    void sphereFallsAndComesToRestOneRadiusAboveTheGround() {
        Sphere ball = new Sphere(0.5f);
        axis(move(10, 0, 3, 0), ball);
        PhysicsModel model = new PhysicsModel();
        model.add("ball", ball, 1f);
        // The ball starts at z 3, so it needs more than 30 steps to fall and come to rest.
        assertTrue(settle(model) > 30);
        assertFalse(model.isActive());
        Point3d p = Library.location(ball);
        assertEquals(0.5, p.z, 0.05);
        assertEquals(10, p.x, 0.1);
        // The ball's own transform holds the drop relative to its parent at z 3: 0.5 - 3 = -2.5.
        assertEquals(0.5 - 3, ball.getTransform().m23, 0.05);
    }

    @Test
    void flexChainIsJoinedToGroundAndParentAndHoldsTogether() {
        FlexNode f1 = new FlexNode(1, 0.1f, 1), f2 = new FlexNode(1, 0.08f, 0.5f);
        axis(move(20, 0, 0, 0), f1, move(0, 0, 0, 30), f2);
        PhysicsModel model = new PhysicsModel();
        model.add(f1);
        model.add(f2);
        int steps = 0;
        do {
            model.step();
            // The joint frames must meet at every step, not only at rest.
            assertEquals(0, gap(f1.getJoint()), 0.05);
            assertEquals(0, gap(f2.getJoint()), 0.05);
        } while (model.isActive() && ++steps < 3000);
        assertFalse(model.isActive());
        assertSame(model.groundBody, f1.getJoint().getRigidBodyA());
        assertSame(body(model, f1), f2.getJoint().getRigidBodyA());
        assertEquals(0, Library.location(f1).distance(new Point3d(20, 0, 0)), 0.05);
        // the leaning node's place in the graph follows its body's base
        Point3d base = frameOrigin(body(model, f2), f2.getBottomJointFrame());
        assertEquals(0, Library.location(f2).distance(base), 0.01);
        // f2 leans 30 degrees about Y, so its unit-length tip lies sin 30 = 0.5 further along x:
        // 20.5.
        assertEquals(20.5, Library.endlocation(f2).x, 0.1);
    }

    @Test
    void addRemoveSetMassCountThenClearAndStepAgain() {
        FlexNode flex = new FlexNode(1, 0.1f, 2);
        Sphere ball = new Sphere(0.3f);
        Cylinder cyl = new Cylinder(1, 0.2f);
        F stalk = new F(0.5f, 0.2f);
        axis(move(30, 0, 0, 0), flex);
        axis(move(30, 2, 1, 0), ball);
        axis(move(30, -2, 0.5, 0), cyl);
        axis(move(32, 0, 0, 0), stalk);
        PhysicsModel model = new PhysicsModel();
        model.add(flex);
        model.add("ball", ball);
        model.add(cyl, 3f);
        model.add("stalk", stalk, 0.5f);
        assertEquals(0f, model.getMassObject(ball).getMass()); // a Sphere has no getMass()
        model.setMass(ball, 1f);
        assertEquals(4, model.activeCount()); // unbuilt entries count as active
        model.remove(cyl);
        assertNull(model.getMassObject(cyl));

        model.step();
        // flex was added without a name, so it gets the generated name AutoItem0.
        assertEquals("AutoItem0", model.getMassObject(flex).getName());
        // Bodies store inverse mass; 1/invMass gives back the FlexNode's mass 2 and the 1 set for
        // the ball.
        assertEquals(2f, 1 / body(model, flex).getInvMass(), 1e-6);
        assertEquals(1f, 1 / body(model, ball).getInvMass(), 1e-6);
        assertEquals("stalk", model.getMassObject(stalk).getName());
        assertEquals(3, model.activeCount());
        // The removed cylinder was never moved, so its transform stays unset.
        assertNull(cyl.getTransform());

        RigidBody old = body(model, ball);
        settle(model);
        model.clear();
        assertEquals(3, model.activeCount()); // each entry waits for a body in the new world
        assertTrue(settle(model) > 0);
        // clear discards the world, so the ball gets a new body.
        assertNotSame(old, body(model, ball));
        assertEquals(0, model.activeCount());
        assertEquals(0.3, Library.location(ball).z, 0.05);
        // The rebuilt flex node is joined again to the ground body of the new world.
        assertSame(model.groundBody, flex.getJoint().getRigidBodyA());
    }

    @Test
    void eachNodeTypeGetsABodyOfItsShapeAndSizeCentredOnItsMass() {
        Sphere s = new Sphere(0.4f);
        FlexNode fl = new FlexNode(1.5f, 0.1f, 1);
        Cylinder c = new Cylinder(1, 0.3f);
        Frustum fr = new Frustum(0.8f, 0.2f, 0.5f);
        F f = new F(1.2f, 0.2f);
        Node[] nodes = {s, fl, c, fr, f};
        PhysicsModel model = new PhysicsModel();
        for (int i = 0; i < nodes.length; i++) {
            axis(move(40 + 2 * i, 0, 2, 0), nodes[i]);
            model.add(nodes[i], 1f);
        }
        model.step();
        assertEquals(0.4f, ((SphereShape) model.getMassObject(s).getShape()).getRadius());
        // Radius and half length for each node after the sphere. The FlexNode's length 1.5 gives
        // 0.75, and the Cylinder of length 1 gives 0.5. The Frustum gives radius 0.5 and half of
        // 0.8, and F's 1.2 and 0.2 give 0.6 and radius 0.1.
        float[][] halfExtents = {{0.1f, 0.75f}, {0.3f, 0.5f}, {0.5f, 0.4f}, {0.1f, 0.6f}};
        for (int i = 1; i < nodes.length; i++) {
            CylinderShapeZ shape = (CylinderShapeZ) model.getMassObject(nodes[i]).getShape();
            Vector3f h = shape.getHalfExtentsWithMargin(new Vector3f());
            float r = halfExtents[i - 1][0], l2 = halfExtents[i - 1][1];
            // The vectors are compared as strings, so each value must print exactly as expected.
            assertEquals(new Vector3f(r, r, l2).toString(), h.toString());
            float z = body(model, nodes[i]).getWorldTransform(new Transform()).origin.z;
            assertEquals(2 + l2, z, 0.01); // the node origin is the base, the body its middle
        }
    }

    public static class Heavy {
        public float getMass() { return 4f; }
    }

    public static class DoubleMass {
        public double getMass() { return 4; }
    }

    @Test
    void massComesFromAPublicFloatGetMassElseZeroMakesAStaticBody() {
        PhysicsModel model = new PhysicsModel();
        assertEquals(4f, model.getMass(new Heavy()));
        // Only a public getMass that returns float counts; a double return gives mass 0.
        assertEquals(0f, model.getMass(new DoubleMass()));
        Sphere s = new Sphere(0.2f);
        axis(move(60, 0, 2, 0), s);
        model.add(s);
        for (int i = 0; i < 30; i++) {
            model.step();
        }
        // Mass 0 makes a static body, so after 30 steps the sphere is still at z 2.
        assertTrue(body(model, s).isStaticObject());
        assertEquals(2, Library.location(s).z, 1e-6);
    }

    @Test
    void flexNodeJoinsNearestParentMassObjectOnItsAxisOrBranchElseTheGround() {
        FlexNode trunk = new FlexNode(1, 0.1f, 1), side = new FlexNode(0.5f, 0.05f, 0.2f),
                onCyl = new FlexNode(0.5f, 0.05f, 0.2f);
        Null fork = move(0, 0, 0, 45);
        axis(move(70, 0, 0, 0), trunk, fork);
        // side branches off fork, which follows trunk, so the parent search reaches trunk up the
        // axis it branches from.
        fork.addEdgeBitsTo(side, Edge.BRANCH_EDGE);
        Cylinder cyl = new Cylinder(1, 0.3f);
        // onCyl sits behind a Null that lifts it by 1 above the cylinder, and is expected to join
        // the cylinder's body.
        axis(move(75, 0, 0, 0), cyl, move(0, 0, 1, 0), onCyl);
        PhysicsModel model = new PhysicsModel();
        model.add(trunk);
        model.add(side);
        model.add(cyl, 1f);
        model.add(onCyl);
        model.step();
        assertSame(model.groundBody, trunk.getJoint().getRigidBodyA());
        assertSame(body(model, trunk), side.getJoint().getRigidBodyA());
        assertSame(body(model, cyl), onCyl.getJoint().getRigidBodyA());
        // Each joint's two frames must start in the same place.
        for (FlexNode n : new FlexNode[] {trunk, side, onCyl}) {
            assertEquals(0, gap(n.getJoint()), 0.01);
        }
    }

    @Test
    void nullIsNotAddedAndAnUnsupportedNodeGetsNoBodyButStaysActive() {
        PhysicsModel model = new PhysicsModel();
        // Adding null stores nothing, so the model has nothing active.
        model.add("none", null, 1f);
        assertFalse(model.isActive());
        Null plain = new Null();
        axis(plain);
        model.add(plain, 1f);
        model.step();
        model.step();
        // A plain Null gets no body even after two steps, and its entry keeps counting as active.
        assertNull(model.getMassObject(plain).getBody());
        assertTrue(model.isActive());
        assertEquals(1, model.activeCount());
    }
}
