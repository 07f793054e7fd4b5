package uk.ac.calrolor.grophysics;

import com.bulletphysics.collision.broadphase.AxisSweep3;
import com.bulletphysics.collision.dispatch.CollisionConfiguration;
import com.bulletphysics.collision.dispatch.CollisionDispatcher;
import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.dispatch.DefaultCollisionConfiguration;
import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.collision.shapes.CylinderShapeZ;
import com.bulletphysics.collision.shapes.SphereShape;
import com.bulletphysics.dynamics.DiscreteDynamicsWorld;
import com.bulletphysics.dynamics.DynamicsWorld;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.dynamics.constraintsolver.Generic6DofConstraint;
import com.bulletphysics.dynamics.constraintsolver.RotationalLimitMotor;
import com.bulletphysics.dynamics.constraintsolver.SequentialImpulseConstraintSolver;
import com.bulletphysics.dynamics.constraintsolver.TranslationalLimitMotor;
import com.bulletphysics.linearmath.DefaultMotionState;
import com.bulletphysics.linearmath.MotionState;
import com.bulletphysics.linearmath.Transform;

import de.bramelin.graph.GraphState;
import de.bramelin.graph.impl.GraphManager;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.objects.Cylinder;
import de.bramelin.imp3d.objects.Frustum;
import de.bramelin.imp3d.objects.Null;
import de.bramelin.imp3d.objects.Sphere;
import de.bramelin.math.TMatrix4d;
import de.bramelin.rgg.Library;
import de.bramelin.turtle.F;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.vecmath.Matrix4d;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * 
 * Class to contain mass objects and bridge between physics and GroIMP graph.
 * The physics simulation is controlled sequentially to pause and modify parameters in update().
 * 
 */
public class PhysicsModel extends de.bramelin.graph.impl.Node {
	
	private static final long serialVersionUID = -7481390093150351783L;

	protected DynamicsWorld dynamicWorld;
        private CollisionConfiguration collisionConfiguration;
        private CollisionDispatcher dispatcher;

	RigidBody groundBody;
	float groundDepth = 10f;
	Transform groundJointFrame;
    public boolean debugText; 

    private ArrayList<MassObject> massObjects;

	final PhysicsVisitor visitor = new PhysicsVisitor();
	final public PhysicsUtils utils = new PhysicsUtils();
	
	private int autoIndex = 0;

	/**
	 * Create a PhysicsModel
	 * 
	 */
	public PhysicsModel() {
		// init() runs before massObjects exists and touches only the world and the ground.
		// groundDepth is already 10 here, because field initialisers run before the constructor
		// body.
		init();
		this.massObjects = new ArrayList<MassObject>();
		this.debugText = false;
		initVisitor();
	}

	
	/**
	 * Initialise the physics Collision configuration and dynamic world
	 * 
	 */	
	protected void init() {

                // collision configuration contains default setup for memory, collision setup
                collisionConfiguration = new DefaultCollisionConfiguration();
                //use the default collision dispatcher.
                dispatcher = new CollisionDispatcher(collisionConfiguration);
	    
	    // The broadphase quantises positions inside this ±1000 box; bodies are expected to stay
	    // inside it.
	    Vector3f worldAabbMin = new Vector3f(-1000f, -1000f, -1000f);
            Vector3f worldAabbMax = new Vector3f(1000f, 1000f, 1000f);
            //This is the broadphase algorithm to determine collisions quickly
            AxisSweep3 overlappingPairCache = new AxisSweep3(worldAabbMin, worldAabbMax);

            SequentialImpulseConstraintSolver solver = new SequentialImpulseConstraintSolver();

            dynamicWorld = new DiscreteDynamicsWorld(dispatcher, overlappingPairCache, 
                    solver, collisionConfiguration);
            
            // Z is up, matching the CylinderShapeZ bodies whose length runs along local Z.
            dynamicWorld.setGravity(new Vector3f(0f, 0f, -9.81f));
	    dynamicWorld.getDispatchInfo().allowedCcdPenetration = 0.0f;

	    // Half the depth is passed because BoxShape takes half-extents; with groundDepth 10 the
	    // slab is 10 thick.
	    addGround(100f, groundDepth/2f);
	    
		
	}
	
	
	
	/**
	 * called from the constructor to initialise the bridging visitor
	 * 
	 */	
	public void initVisitor () {
		// Start the visitor with an identity transformation
		GraphState gs = Library.graph().getMainState();
		
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		visitor.init (gs, m, this);
		
	}
	

	/**
	 * Create a basic ground object 
	 * 
	 */	
	protected void addGround(float size, float depth) {
		
	    // Half-extents: with size 100 and depth 5 this is a 200 x 200 x 10 slab.
	    CollisionShape groundShape =
		new BoxShape(new Vector3f(size,size,depth));

            
	    // User pointer
	    groundShape.setUserPointer("Ground");
            
	    Transform groundTransform = new Transform();
	    groundTransform.setIdentity();
	    // The centre sits one half-depth below the origin, so the top face lies at z = 0.
	    groundTransform.origin.set(new Vector3f(0.f,0.f,-depth));
	     
	    // Zero mass makes Bullet treat the ground as static; gravity and contacts never move it.
	    float mass = 0.f;
	    Vector3f localInertia = new Vector3f(0,0,0);
		     
	    //using motionstate is recommended, it provides interpolation capabilities, and only synchronizes 'active' objects
	    DefaultMotionState myMotionState = new DefaultMotionState(groundTransform);

	    RigidBodyConstructionInfo rbInfo =
	        new RigidBodyConstructionInfo(mass, myMotionState, groundShape, localInertia);
	    groundBody = new RigidBody(rbInfo);
	    
	    // Set restitution coefficient.
	    groundBody.setRestitution(0.7f);
	    groundBody.setDamping(0.5f, 0.5f);

	    // Add the ground to our world.
	    dynamicWorld.addRigidBody(groundBody);

	    groundJointFrame = new Transform();
	    groundJointFrame.setIdentity();
	    // In the ground's local frame z = +5 is the top face, i.e. world z = 0. join() multiplies
	    // node placements onto this frame to anchor root FlexNodes there.
	    Vector3f groundOrigin = new Vector3f(0,0,groundDepth/2f);
	    groundJointFrame.origin.set(groundOrigin);
	}
	
	
	
	/**
	 * Add an object to the PhysicsModel and calculate it's mass.
	 * A unque name is created and thh mass is calculated from the object.
	 * 
	 * @param o
	 */	
	public void add (Object o) {
	    // Post-increment, so the first generated name is AutoItem0. Names are unique only among
	    // generated ones; a caller-supplied name may repeat one.
	    String name = "AutoItem" + autoIndex++;
	    float mass = getMass(o);
	    add (name, o, mass);
	}
	
	
	
    /**
     * Add an object to the PhysicsModel with an optional name and derived mass.
     * The mass is calculated from the object.
     * 
     * @param name
     * @param o
     */	
	public void add (String name, Object o) {
	    float mass = getMass(o);
	    add (name, o, mass);
	}
	
	
	
	
	
	/**
	 * Add an object to the PhysicsModel with a given mass.
	 * A unque name is created for the object reference.
	 * 
	 * @param o
	 * @param mass
	 */	
	public void add (Object o, float mass) {
	    String name = "AutoItem" + autoIndex++;
	    add (name, o, mass);
	}
	

	

    /**
     * Add an object to the PhysicsModel with a given mass and name
     *
     * @param name
     * @param o
     * @param mass
     */	
	public void add (String name, Object o, float mass) {
	 
	    // A null object is reported and skipped; nothing is added.
	    if (o == null) {
	    	Library.println("WARNING: Can't add a null object to the PhysicsModel");
	    } else {
	    	
	        // Only the list entry is made here; no shape or body is built.
	        MassObject m = new MassObject(name,o,mass);
	        if (this.debugText) {
	                Library.println("PhysicsModel: Adding " + name + " mass " + mass);
	        }
	        massObjects.add(m);
	    }
	}
	
	
	
	
	
	
    
    /**
     * Remove the Object Reference from the physics model.
     * 
     * @param o
     */	
    public void remove (Object o) {
        MassObject mo = getMassObject(o);
        if (mo != null) {
            // TODO: Should be a 'lazy' remove mechanism.
            massObjects.remove(mo);
        }
	}
    
    
 
	
	
	
    /**
     * Set the mass of a new or existing object.
     * If set to zero, then it's a fixed referance object.
     * If set to >0, then it's a 'dynamic object'
     * If set after an object has been added, and therefore
     * rigidbody/shape formed, it won't be changed.
     * 
     * @param o
     * @param mass
     */	
	public void setMass (Object o, float mass) {
	    MassObject mo = getMassObject(o);
	    if (mo != null) {
	        // Only the stored value changes; a body already built keeps the mass it was created
	        // with.
	        mo.mass = mass;
	    }
	}
	
	
	
	
	/**
	 * updateReference - the Object reference in an existing MassObject (!)
	 * 
	 * This is to allow user to store an updated Object (eg post branching)
	 * in the MassObject for the next affectors.(!)
	 * 
	 * After the update (step) the reference is ignored.
	 * Any updates are saved internally (position/rotation)
	 * so effectively the MassObject is updated.
	 * 
	 * name is used to find the mass object to update
	 * 
	 */
	public void updateReference(String name, Object o) {
	    // Search for 'name'
	    for (int i=0; i < massObjects.size(); i++) {
	        MassObject m = massObjects.get(i);
	
	        // Only the first MassObject with this name is updated; name must be non-null.
	        if (name.equals( m.getName())) {
	            m.setObject(o);
	            Library.println("Updating " + name);
	            break;
	        }
	    }
	}
	


    /**
     * Update the mass of an object based on internal properties.
     * Useful for developing objects whose mass / size change over time.
     * 
     * @param m
     */	
    private void updateMass(MassObject m) {
        // TODO: Don't like the instanceof - instead use an interface defined method ?
        if (this.debugText) {
            Library.println("\n" + "Start updateMass");
        }
        Object o = m.getObject();
        float mass = 0;
        if (o instanceof FlexNode) {
            FlexNode f = (FlexNode)o;
            mass = f.getMass();
        } else {
        	mass = getMass (o);
        }
        m.setMass(mass);
    }


    /**
     * Get the mass of an object based on internal properties.
     * 
     * @param o
     */
    public float getMass(Object o) {
        // TODO : Don't like mass being reflected here - does GroIMP support
        // an external mass attribute?
        
        // dynamically try to find the getMass() method.
        
        float mass = 0f;
        // o must be non-null, since getClass() throws on null.
        Class<?> c = o.getClass();
        try {
                Method method;
                // getMethod finds only public methods, inherited ones included; when there is
                // none, the warning below is printed and 0 is returned.
                method = c.getMethod("getMass");
                Object ret = method.invoke(o);
                
                // Only the primitive float return type is accepted. A getMass declared to return
                // double or the boxed Float leaves mass at 0 without any warning.
                if  (method.getReturnType().equals(float.class)) {
                        mass = (Float)ret;
                }
        } catch (Exception e) {
                Library.println("WARNING: can't find mass for " + o.getClass().getName());
                Library.println(e.getMessage());
        }
        return mass;
    }

	/**
	 * Update the mass objects to include them in the dynamic world.
	 * Any objects that aren't initialised are formed in the dynamic
	 * world based on the mass object definition (already defined).
	 * 
	 */
	protected void addDeferred(MassObject m) {
		
		Object o = m.getObject();
		RigidBody body = null;
		
                CollisionShape shape = null;
                
		// With a null object no body is built, and m is not marked initialised.
		if (o == null) {
			Library.println("WARNING: Adding a null object to the PhysicsModel");
		} else if (o instanceof Sphere) {
			if (this.debugText) {
				Library.println("Adding a Sphere to the PhysicsModel");
			}
		 	Sphere sphere = (Sphere)o;
	        // create rigidbodies with shape and mass
	        shape = new SphereShape(sphere.getRadius());
	        shape.setUserPointer(o);
	        body = createAndAddBody (m, shape);

                
		} else if (o instanceof FlexNode) {
		    if (this.debugText) {
		            Library.println("Adding a FlexNode to the PhysicsModel, mass " + m.getMass());
		    }
		
		    FlexNode flexNode = (FlexNode)o;
                    float r = flexNode.getRadius();
                    float l = flexNode.getLength();
		    
		    body = createCylinder(m, o, l, r);

                    join(flexNode, m, body);
		    
		} else if (o instanceof Frustum) {
			if (this.debugText) {
				Library.println("Adding a Frustum to the PhysicsModel (as Cylinder), mass " + m.getMass());
			}
		 	Frustum frust = (Frustum)o;
                        float r = frust.getTopRadius();
                        float rb = frust.getBaseRadius();
                        // A frustum becomes a cylinder of the larger radius, e.g. top 0.2 and base
                        // 0.5 give radius 0.5.
                        if (rb > r) {
                            r = rb;
                        }
                        float l = frust.getLength();

                        body = createCylinder(m, o, l, r);
		    
		} else if (o instanceof Cylinder) {
			if (this.debugText) {
				Library.println("Adding a Cylinder to the PhysicsModel, mass " + m.getMass());
			}
		 	Cylinder cyl = (Cylinder)o;
                        float r = cyl.getRadius();
                        float l = cyl.getLength();

                        body = createCylinder(m, o, l, r);
                        
		    		
                } else if (o instanceof F) {
			if (this.debugText) {
				Library.println("Adding a Cylinder to the PhysicsModel, mass " + m.getMass());
			}
		 	F fcyl = (F)o;

                        // F holds a diameter, so it is halved to get the radius.
                        float r = fcyl.diameter/2f;
                        float l = fcyl.length;

                        body = createCylinder(m, o, l, r);

		} else  {
			// No body is built for other classes; the listing shows the superclass and the public
			// member classes.
			Library.println("Can't add a " + o.getClass() + " to the PhysicsModel (yet)");
			Library.println("\tPossible Classes:");
			Library.println("      " + o.getClass().getSuperclass() + " (super)");
			Class<?>[] carr = o.getClass().getClasses();
			for (int i=0;i<carr.length; i++) {
				Library.println("      " + carr[i].getName());
			}
		}
		
	}
	
	
	
	/**
	 * Update the physics position to Transform and write back to the Original Object
	 * For FlexNodes - work out the difference and set the Node transform
	 * need to 'update' the transform in a model...
	 * 
	 */
	protected void updatePosition(MassObject m) {
		if (this.debugText) {
			Library.println("\n" + "Start updatePosition");
		}	
		// The body must already exist, i.e. m has gone through addDeferred; otherwise the call
		// below throws.
		CollisionObject o = m.getBody();
		 
		Object nodeObject = m.getObject();
		if (nodeObject == null) {
	            Library.println("WARNING: MassObject reference object is NULL");
		} else if (nodeObject instanceof Node) {

	            Node node = (Node)nodeObject;
	            
	            FlexNode flexNode = null;
	            FlexNode parentFlexNode = null;
	            if (node instanceof FlexNode) {
			flexNode = (FlexNode)node;
			parentFlexNode = flexNode.getParentFlexNode();
			}
			
			Transform worldTransform = new Transform();
			worldTransform.setIdentity();
			o.getWorldTransform(worldTransform);
			Matrix4d pm = utils.getMatrix4d(worldTransform);
			if (this.debugText) {
				Library.println("Physics world transform =" + pm);
			}			 

			Point3d offsetP = m.getOffsetCoG();
			// compensate for Centre of Gravity
			Vector3d noffset = new Vector3d();
			// The body's transform sits at the centre of gravity. Shifting by the negated offset
			// that initPosition applied brings it back to the node origin.
			noffset.negate(offsetP);
			Matrix4d nm = utils.offsetMatrix (pm, noffset);
			 
			
			
			if (this.debugText) {
				Library.println("compensated for centre of mass =" + nm);
			}			 
			 
		
			// Save current global transform in m MassObject
			m.setCurrentGlobalTransform(nm);
			if (this.debugText) {
		            Library.println("set current global " + m.getName() + " to " + nm);
			}			 
			 
			 
	            // create a parent transform. defaults to initial transform...
	            Matrix4d im;
	            // Non-FlexNodes, FlexNodes without a parent FlexNode, and those whose parent has
	            // no MassObject all fall back to the initial transform recorded by initPosition.
	            if ((flexNode != null) && (parentFlexNode != null)) {
	          	
	                if (this.debugText) {
	                        Library.println("Parent FlexNode " + parentFlexNode.getName());
	                }		
	                MassObject parentMassObject = getMassObject(parentFlexNode);
                        
	                if (parentMassObject == null) {
	                    Library.println("WARNING: Can't find a MassObject for the parent");
	                    im = new Matrix4d (m.getInitialTransform());
	                } else {
	                        
	                    // This is the parent's transform as its own updatePosition stored it, so
	                    // it reflects this pass only if the parent was updated before this node.
	                    im = parentMassObject.getCurrentGlobalTransform();
	                    if (this.debugText) {
	                            Library.println("Parent (" + parentMassObject.getName() + ") current transform =" + im);
                            }
	                    
                            // Get the Transform (dm) containing the top of the joint/bottom of the FlexNode
                            Matrix4d dm = m.getParentFrameTransform();
                            if (this.debugText) {
                                    Library.println("Joint offset -\n" + dm.toString());
                            }
                        
                            
                            // The parent frame times the parent frame transform cached by join()
                            // gives the frame the node's change is measured against.
                            im.mul(dm);
                            if (this.debugText) {
                                Library.println("Parent with joint offset -\n" + im.toString());
                            }
                            	                    
	                }
	            } else {
	                    // not a flexnode, just use the object
	                im = new Matrix4d (m.getInitialTransform());
	                if (im == null) {
	                    Library.println("ERROR: Parent transform for " + m.getName() + " is NULL");
	                }		
	                if (this.debugText) {
	                        Library.println("Initial transform with no parent =" + im);
	                }
	            }
	            

			// find the difference between the new and the current transform - that defines the change.
                            
			Matrix4d delta = utils.getDifference(nm, im);
			
			if (this.debugText) {
	                    Library.println("Change matrix =" + delta);
			}		
			 
		    // The node's change against its reference frame becomes its transform. The cast below
		    // requires a Null or a subclass; other Node types throw ClassCastException.
		    TMatrix4d deltaTM = new TMatrix4d(delta);
		    ((Null)nodeObject).setTransform(deltaTM);
		}
		if (this.debugText) {
			Library.println("End updatePosition");
		}	
	}
	
	
	
	protected RigidBody createCylinder (MassObject mo, Object o, float l, float r) {
		RigidBody body = null;
		CollisionShape shape = null;

		// create rigidbodies with shape and mass
		Vector3f extents = new Vector3f(r,r,l/2f); // half-extents
		// Half-extents (r, r, l/2) give a full length of l, e.g. r = 0.1 and l = 2 give (0.1, 0.1,
		// 1).
		shape = new CylinderShapeZ(extents);

		shape.setUserPointer(o);

                // Cylinders have their centre of gravity half way along their length
                                Point3d offCoG = new Point3d(0, 0, l/2f);
                                // CylinderShapeZ is centred on its origin while the node's origin
                                // is at its base, so the centre of gravity is half the length up;
                                // for l = 2 the offset is (0, 0, 1). It must be stored before
                                // createAndAddBody, because initPosition reads it to place the
                                // body.
                                mo.setOffsetCoG(offCoG);
                               
		body = createAndAddBody(mo, shape);
		return body;
	}
	
	
	
	
	
	/**
	 * Join the body of a FlexNode to the body of its parent MassObject,
	 * or to the ground if there is no parent.
	 * 
	 */
	protected void join (FlexNode flexNode, MassObject massObject, RigidBody body) {
		// Joining of the body to the previous body (e.g. FlexNode)
	    
	    MassObject parentMassObject = getParentMassObject (flexNode);
	    
        
	    // With no parent MassObject, the FlexNode is anchored to the ground.
	    if (parentMassObject == null) {
	    	if (this.debugText) {
                   Library.println("Join to ground");
	    	}	
	        // no joint - ground referenced
                    // get the parent transform (ie the transform where the flexnode/initial object attaches to the parent)
                    
	    	Matrix4d parentTransform = massObject.getParentFrameTransform();
	    	// Cached on first join. clear() keeps MassObjects, so a rebuild after clear reuses
	    	// this first placement.
	    	if (parentTransform == null) {
	    	    parentTransform = Library.transformation(flexNode).toMatrix4d();
	    	    massObject.setParentFrameTransform(parentTransform);
	    	    if (this.debugText) {
	    	        Library.println("Set parent transform to " + parentTransform);
	    	    }
	    	} else {
	    	    
	    	    if (this.debugText) {
	    	        Library.println("  parent transform is " + parentTransform);
	    	    }
	    	}
	    	
	    	
	    	// Get the ground joint frame - ie where is the attachment
	    	
			Matrix4f gm4f = new Matrix4f();
			groundJointFrame.getMatrix(gm4f);
			
			Matrix4d groundJoint = new Matrix4d(gm4f);
			if (this.debugText) {
				Library.println("Ground Joint Frame -\n" + groundJoint.toString());
			}
			
			// Offset
			// offset the ground anchor frame by the parent frame transform - like forming
			// a new frame from the parentTransform (origin translation). 
			
	    	groundJoint.mul(parentTransform);
			if (this.debugText) {
				Library.println("Anchor Frame -\n" + groundJoint.toString());
			}
			
			
			Transform groundAnchorFrame = new Transform();
			groundAnchorFrame.set(new Matrix4f(groundJoint));
			
			// Could store the groundAnchorFrame in the massObject to save doing it every time
			
            joinToBodyFrame(flexNode, groundAnchorFrame, body, groundBody);

	        
	            
	    } else {
	        // joined to another object
	        Object parentObj = parentMassObject.getObject();
                   
	        if (parentObj instanceof FlexNode) {
	            FlexNode parentFlexNode = (FlexNode)parentObj;
	        
                        // get the parent transform (ie the transform where the flexnode/initial object attaches to the parent)
                        if (this.debugText) {
                            Library.println("Store transform from " + parentMassObject.getName() + " to " + massObject.getName());
                        }
                        // Cached for updatePosition, which multiplies it onto the parent's current
                        // transform; joinToParent works out its own offset from the parent's tip.
                        Matrix4d parentTransform = massObject.getParentFrameTransform();
                        if (parentTransform == null) {
                            parentTransform = calcParentTransform (flexNode, parentFlexNode);
                            massObject.setParentFrameTransform(parentTransform);
                            if (this.debugText) {
                                Library.println("Set parent transform to " + parentTransform);
                            }
                        } else {
                            if (this.debugText) {
                                Library.println("  parent transform is " + parentTransform);
                            }
                        }
                        
                    	if (this.debugText) {
                            Library.println("Join to parent " + parentMassObject.getName());
                    	}
                        
                    	// This is null if the parent has not yet been given a body, so parents
                    	// have to be added before their children.
                    	RigidBody parentBody = (RigidBody)parentMassObject.getBody();
                        joinToParent(flexNode, parentFlexNode, body, parentBody);

			
	            
	        } else {
	            if (parentObj instanceof Node) {
                        // parent may have moved - so use the current frame of the parentObject
                        Node parentNode = (Node)parentObj;
	            
	                if (this.debugText) {
	                    Library.println("Store transform from " + parentMassObject.getName() + " to " + massObject.getName());
	                }
	                Matrix4d parentTransform = massObject.getParentFrameTransform();
	                if (parentTransform == null) {
	                    parentTransform = calcParentTransform (flexNode, parentNode);
	                    massObject.setParentFrameTransform(parentTransform);
	                    if (this.debugText) {
	                        Library.println("Set parent transform to " + parentTransform);
	                    }
	                } else {
	                    if (this.debugText) {
	                        Library.println("  parent transform is " + parentTransform);
	                    }
	                }
	                
                        // with a normal parent up the axis tree we use the Node transformation
                        Matrix4d parentGlobal = Library.transformation(parentNode).toMatrix4d();
                        // Matrix compensate for the parent Centre of Gravity
                        Point3d offsetP = parentMassObject.getOffsetCoG();
                        // The parent body sits at its centre of gravity, so the anchor frame is
                        // measured from that point, not from the parent node's origin.
                        Matrix4d parentCoG = utils.offsetMatrix(parentGlobal, offsetP);
                        if (this.debugText) {
                            Library.println("parent Centre of Mass " + parentCoG.toString());
                        }
                        
	                Matrix4d tm4 = Library.transformation(flexNode).toMatrix4d();
	                if (this.debugText) {
	                    Library.println("Object Transformation " + tm4.toString());
	                }
                        
                        
	                Matrix4d jointFrame = utils.getDifference(tm4, parentCoG);
		        if (this.debugText) {
		            Library.println(" jointFrame " + jointFrame.toString());
		        }
                        
                        
	                if (this.debugText) {
	                    Library.println("Anchor Frame -\n" + jointFrame.toString());
	                }
			Transform anchorFrame = new Transform();
			anchorFrame.set(new Matrix4f(jointFrame));
	        	if (this.debugText) {
	        		Library.println("Join to parent " + parentMassObject.getName());
	        	}
                    	
	        	
	        	
	        	RigidBody parentBody = (RigidBody)parentMassObject.getBody();
	        	
	            joinToBodyFrame(flexNode, anchorFrame, body, parentBody);

            	
	                
	            } else {
	                // The parent object is not a Node, so no joint is created and the FlexNode
	                // stays free; only its own transformation is cached.
	                Library.println("WARNING: Can't find a Node for the parent");
			Matrix4d parentTransform = Library.transformation(flexNode).toMatrix4d();
			massObject.setParentFrameTransform(parentTransform);
	                
	            }
	        }
	    }
	}
	
	
	
	
    Matrix4d calcParentOffsetFrame (FlexNode node, FlexNode parent) {
                    // figure out the difference between the parent object and this one
                    Matrix4d pm4 = Library.transformation(parent).toMatrix4d();

                    if (this.debugText) {
                            Library.println("Parent Transformation -\n" + pm4.toString());
                    }
                    
		    // get the offset
		    Vector3d offset = parent.getLengthVector();

		    // Moves the parent frame to its tip along its length vector, e.g. a length vector of
		    // (0, 0, 2) puts the joint 2 units up the parent's axis.
		    Matrix4d jointFrame = utils.offsetMatrix(pm4, offset);

		    if (this.debugText) {
		            Library.println("Parent End -\n" + jointFrame.toString());
		    }
		    Matrix4d tm4 = Library.transformation(node).toMatrix4d();
                    if (this.debugText) {
                            Library.println("Object Transformation -\n" + tm4.toString());
                    }
		    
                    // Find the difference in transforms between the flexnode and 
                    // the parent with appropriate offset
                    Matrix4d dm = utils.getDifference(tm4, jointFrame);
                    if (this.debugText) {
                            Library.println(" calcParentOffsetFrame -\n" + dm.toString());
                    }
                    return dm;
	}
	
	
	
        protected void joinToBodyFrame (FlexNode flexNode, Transform jointFrame, RigidBody body, RigidBody parentBody) {
            
            Transform bottomJointFrame = flexNode.getBottomJointFrame();            
            
            Matrix4f tm4f = new Matrix4f();
            bottomJointFrame.getMatrix(tm4f);

            if (this.debugText) {
                Library.println("Bottom Joint Frame -\n" + tm4f.toString());
            }	
            
            
            // false makes the linear limits refer to the frame of body, the second body, rather
            // than parentBody.
            Generic6DofConstraint joint = new Generic6DofConstraint(parentBody, body, jointFrame, bottomJointFrame, false);
            flexNode.setJoint(joint);
            // Passing true disables collisions between the two linked bodies, so overlapping
            // cylinder ends at a joint don't push each other apart.
            dynamicWorld.addConstraint(joint, true);
            
            initMotors (joint, flexNode);
        }
	
	protected void joinToParent (FlexNode flexNode, FlexNode parentFlexNode, RigidBody body, RigidBody parentBody) {
	if (this.debugText) {
		Library.println("Join to parent " + parentFlexNode.getName());
	}
	
	Transform topJointFrame = parentFlexNode.getTopJointFrame();
	// Need a transform to complement the out of step between the flexnode and the parent...
	Matrix4d parentOffset = calcParentOffsetFrame (flexNode, parentFlexNode);

	// The mul below changes the Transform object that getTopJointFrame returned.
	Transform parentTransform = new Transform(new Matrix4f(parentOffset));

	// add top and bottom joint transforms to parentTransform...
	
	topJointFrame.mul(parentTransform);
	
	
	
	Transform bottomJointFrame = flexNode.getBottomJointFrame();
	if (this.debugText) {
		Matrix4f jmf = new Matrix4f();
		topJointFrame.getMatrix(jmf);
		Library.println("PhysicsModel.joinToParent(): Top Joint Frame  -\n" + jmf);
		bottomJointFrame.getMatrix(jmf);
		Library.println("PhysicsModel.joinToParent(): Bottom Joint Frame  -\n" + jmf);
	}		
	
	Generic6DofConstraint joint = new Generic6DofConstraint(parentBody, body, topJointFrame, bottomJointFrame, false);
	flexNode.setJoint(joint);
	dynamicWorld.addConstraint(joint, true);
	
	// TODO: flexdown the Node should be rotationally 'springy' around Y and Z
	// Joint 'could' be rotate deployed around X.
	
	initMotors (joint, flexNode);
	
	}
	private void initMotors(Generic6DofConstraint joint, FlexNode flexNode) {
		if (this.debugText) {
			Library.println("initMotors() ");
		}	
	
		// Indices 0 to 2 are the rotational axes; getStiffness(3) below feeds the translational
		// limits.
		for (int i=0; i<3;i++) {
			RotationalLimitMotor motor = joint.getRotationalLimitMotor(i);
			// Limits of ±1e-5 rad all but lock each rotation axis. How far a joint bends then
			// depends on limitSoftness (the per-axis stiffness) and on ERP 0.7, the share of limit
			// error corrected each step.
			motor.loLimit = -1E-5f;
			motor.hiLimit = 1E-5f;
			motor.ERP = 0.7f;
			
			motor.damping = flexNode.getRotDamping();
			motor.bounce  = flexNode.getRotBounce();
		    motor.limitSoftness = flexNode.getStiffness(i);
		    if (this.debugText) {
		    	Library.println(" stiffness(" + i + ")=" + flexNode.getStiffness(i) );
		    }
		    
			// The motor drives the relative angular velocity toward its targetVelocity, which is
			// not set here.
			motor.enableMotor = true;
		}
		if (this.debugText) {
			Library.println(" Rotational Damping=" + flexNode.getRotDamping());
		}
		if (this.debugText) {
			Library.println(" Rotational bounce =" + flexNode.getRotBounce());
		}
		if (this.debugText) {
			Library.println(" Linear Damping    =" + flexNode.getLinDamping());
		}
		if (this.debugText) {
			Library.println(" Linear Bounce     =" + flexNode.getLinBounce());
		}
		
		// Translational limits are not set here, so they keep the motor's defaults.
		TranslationalLimitMotor tMotor = joint.getTranslationalLimitMotor();
		tMotor.limitSoftness = flexNode.getStiffness(3);
		tMotor.damping = flexNode.getLinDamping();
		tMotor.restitution = flexNode.getLinBounce();
		if (this.debugText) {
			Library.println(" stiffness(3)=" + flexNode.getStiffness(3));
		}
		
	}
	
	private RigidBody createAndAddBody (MassObject m, CollisionShape shape) {

    		// Mass is read once here; later setMass calls do not reach the built body.
    		RigidBody body = createRigidBody(shape, m.getMass());
    		m.setShape(shape);
    		// The body must be stored before initPosition, which reads it back through
    		// m.getBody().
    		m.setBody(body);
    		
    		// Initialise the position of the body
    		initPosition (m);

    		body.setRestitution(0.7f);
    		body.setDamping(0.3f, 0.9f);
    		
    		// The body is added after placement, so the broadphase first sees it at its real
    		// position rather than at the identity start transform.
    		dynamicWorld.addRigidBody(body);

    		m.setInitialised(true);
    		
    		return body;
	}
	
	
	
	private RigidBody createRigidBody(CollisionShape shape, float mass) {

		// rigid body is dynamic if and only if mass is non zero,
		Vector3f localInertia = new Vector3f(0.0f, 0.0f, 0.0f);
		// Bullet treats mass 0 as static, so inertia is only computed for dynamic bodies and stays
		// zero otherwise. A getMass that fails or returns a non-float also yields 0, and so a
		// static body.
		if (mass != 0f) {
			shape.calculateLocalInertia(mass, localInertia);
		}
		
		// This identity start is overwritten by initPosition for Node objects; other objects keep
		// it.
		Transform startTransform = new Transform();
		startTransform.setIdentity();

		MotionState ms = new DefaultMotionState(startTransform);
		
		RigidBodyConstructionInfo rbInfo = new RigidBodyConstructionInfo(mass, ms, shape, localInertia);
		RigidBody body = new RigidBody(rbInfo);

		return body;
	}
	

	
	
	
	
	
	
	/**
	 * initPosition to  of the Object reference.
	 * This is initially set up when the object is first added.
	 * use java instanceof to determine the reference type
	 * 
	 */
	private void initPosition(MassObject m) {
		 
		CollisionObject co = m.getBody();

		Object nodeObject = m.getObject();
		// Objects that are not Nodes get no placement and keep the identity start transform.
		if (nodeObject == null) {
		    Library.println("WARNING: MassObject reference object is NULL");
		} else if (nodeObject instanceof Node) {

		    Node n = (Node)nodeObject;
		    
		    String typeName = getNodeName (n);
		    
			// initialise position of MassObject with the node transform
			Matrix4d imd = Library.transformation(n).toMatrix4d();
		     if (this.debugText) {
		    	 Library.println("Placing " + typeName + " at transform " + imd);
		     }		
		    
		    // The current global transform holds the node origin, not the centre of gravity;
		    // updatePosition keeps the same convention.
		    m.setCurrentGlobalTransform(imd);
	
		    Matrix4d initialTransform =  m.getInitialTransform();
		    // Set only once. clear() does not reset it, so after a rebuild updatePosition still
		    // measures against the first placement.
		    if (initialTransform == null) {
		    	// set InitialTransform it if isn't set yet.
		    	initialTransform = new Matrix4d (imd);
		    	m.setInitialTransform(initialTransform);
		    }
		    
			 Point3d offset = m.getOffsetCoG();
			 if (this.debugText) {
				 Library.println("Centre of mass offset " + offset);
			 }
		    
		    
			 // Get the dinstance from the default local origin and the centre of gravity
                 // position it for the centre of gravity.
				Matrix4d tmd = utils.offsetMatrix(imd, offset);
				if (this.debugText) {
					Library.println("Physics world transform =" + tmd);
				}		

		    
			Transform worldTransform = new Transform();
			worldTransform.set(new Matrix4f(tmd));
		    
		    co.setWorldTransform(worldTransform);
	
		}
	}
	
	
    /**
     * Get the current parent Transform (ie the translation of the parentNode with respect 
     * to the FlexNode.
     * 
     * 
     * @param node
     * @param parent
     */
	Matrix4d calcParentTransform (Node node, Node parent) {

                        // figure out the difference between the parent object and this one

                        Matrix4d pm4 = Library.transformation(parent).toMatrix4d();
                        if (this.debugText) {
                                Library.println("Parent Transformation -\n" + pm4.toString());
                        }
                        
    
    Matrix4d tm4 = Library.transformation(node).toMatrix4d();
    if (this.debugText) {
            Library.println("Object Transformation -\n" + tm4.toString());
    }
    
    
    // Find the difference in transforms between the flexnode and 
    // the parent
    Matrix4d dm = utils.getDifference(tm4, pm4);
            if (this.debugText) {
                    Library.println(" calcParentTransform -\n" + dm.toString());
            }
                        return dm;
                }
	

    /**
     * Get the current parent Transform based on a previously updated Mass Object.
     * 
     * 
     * @param node
     * @param parent
     */
	Matrix4d calcUpdatedParentTransform (Node node, MassObject parent) {

                        // figure out the difference between the parent object and this one

                        Matrix4d pm4 = parent.getCurrentGlobalTransform();
                        if (this.debugText) {
                                Library.println("Parent Transformation -\n" + pm4.toString());
                        }
                        
    
    Matrix4d tm4 = Library.transformation(node).toMatrix4d();
    if (this.debugText) {
            Library.println("Object Transformation -\n" + tm4.toString());
    }
    
    
    // Find the difference in transforms between the node and 
    // the parent current transform
    Matrix4d dm = utils.getDifference(tm4, pm4);
            if (this.debugText) {
                    Library.println(" calcParentTransform -\n" + dm.toString());
            }
                        return dm;
                }
	

	/**
	 * 
	 * Helper function to assist in getting a name.
	 * 
	 */
	public String getNodeName (Node n) {
		// For example, a FlexNode named n1 gives "FlexNode n1", and a null node gives "Null".
		String result = "Null";
		if (n != null) {
			result = n.getClass().getSimpleName();
			if (n instanceof Sphere) {
				result = "Sphere";
			} else if (n instanceof FlexNode) {
				result = "FlexNode";
			} else if (n instanceof Cylinder) {
				result = "Cylinder";
			}
			if (n.getName() != null) {
                            result = result + " " + n.getName();
                        }
		}
		return result;
	}
	
	
	/**
	 *  Perform an update (simulation step with a default timestep
	 * 
	 */	
	public void step() {
		// Default time step of 0.1 s; see the substep note in step(float).
		step (0.1f);
	}
	
	
	
	/**
	 * Perform an update (simulation step) with a specified timestep size
	 * 
	 * @param timeStep
	 */	
	public void step(float timeStep) {
	    
	    visitor.setDebug(this.debugText);
		GraphManager graph = Library.graph();		

		// Get each MassObject to be processed and synced to the physics 'space'
	    graph.accept(null, visitor, null);
		
		// With the one-argument stepSimulation, Bullet runs at most one fixed 1/60 s substep per
		// call and drops the rest. So step(0.1f) advances the world by about 0.0167 s, not 0.1 s.
		// The visitor runs first, so bodies it adds or moves take part in this step.
		dynamicWorld.stepSimulation(timeStep);

	}
	
	/**
	 * True if any body is still unbuilt or awake; an empty model gives false.
	 */
	public boolean isActive() {
            boolean result = false;
	    for (int i=0; i < this.massObjects.size(); i++) {
	        MassObject mo = massObjects.get(i);
	        CollisionObject body =  mo.getBody();
	        if (body == null) {
	        	result = true; // counted as active until initialised
	        	break;
	        } else if (mo.getBody().isActive()) {
	            result = true;
	            break;
	        }
	    }
	    return result;
	}
	
	/**
	 * Unbuilt entries count as active, so the count is never below the number still waiting for a
	 * body.
	 */
	public int activeCount() {
            int result = 0;
            for (int i=0; i < this.massObjects.size(); i++) {
                MassObject mo = massObjects.get(i);
		        CollisionObject body =  mo.getBody();
		        if (body == null) {
		        	// counted as active until initialised
		        	result++;
		        } else if (mo.getBody().isActive()) {
		            result++;
		        }
            }
            return result;
	}
	
	
	/**
	 * clear all the MassObjects from the physics.
	 * 
	 * 
	 */			
	public void clear () {
		if (this.debugText) {
			Library.println("\nPhysicsModel: clearing all objects");
		}
		// Entries and their cached transforms survive; the initialised flag and the old body are
		// cleared, so each entry counts as active until its body is built again in the new world.
		for (int i=0; i < this.massObjects.size(); i++) {
        	MassObject mo = massObjects.get(i);
        	mo.setInitialised(false);
        	mo.setBody(null);
        }
		
		// The old world goes with its ground and constraints; init() then makes a new world,
		// ground and groundJointFrame.
		dynamicWorld.destroy();
		// Re-initialise the physics world
		init();
		
	}
	
	
	
	

	
	
	/**
	 * 
	 * findPreviousNode in the axis tree.
	 * This method returns the previous (predecessor) in the linked list of nodes.
	 * 
	 * 
	 */	
	public FlexNode getPreviousFlexNode (Node node) {
	    FlexNode previous = null;
	    Node pred = node.getPredecessor();
	    // Returns the nearest FlexNode among the predecessors, or null if there is none.
	    while (pred != null) {
	        if (pred instanceof FlexNode) {
	            previous = (FlexNode)pred;
	            break;
	        }
	        pred = pred.getPredecessor();
	    }
	    return previous;
	}
	
	
	
	/**
	 * getParentFlexNode
	 * The parent FlexNode may not be directly up the axis tree.
	 * In an L-system it's often under a '[' branch close or '<' 
	 * 
	 * 
	 */
	public FlexNode getParentFlexNode (Node node) {
	    
	    FlexNode parentFlexNode = getPreviousFlexNode(node);
	    
	    // While climbing axis parents, each ancestor is tried before its predecessor chain; null
	    // if the root is reached.
	    if (parentFlexNode == null) {
	        // must have come off a branch
	        // we can search for the parent using the axis hierarchy
	        Node parent = node.getAxisParent();
	        while (parent != null) {
	            
	            if (parent instanceof FlexNode) {
	                parentFlexNode = (FlexNode)parent;
	                return parentFlexNode;
	            }

	            
	            // if no FlexNode, then check the node before this one
	            Node pred = parent.getPredecessor();
	            while (pred != null) {
	                
	                if (pred instanceof FlexNode) {
	                    parentFlexNode = (FlexNode)pred;
	                    return parentFlexNode;
	                }
	                pred = pred.getPredecessor();
	            }
	            
	            parent = parent.getAxisParent();
	        }
	    }
	    return parentFlexNode;
	}
	
	
	
	
	/**
	 * Chosen when the argument's static type is Node; a linear search by equals that returns the
	 * first match.
	 */
	MassObject getMassObject (Node node) {
	    MassObject result = null;
	    // Search back in the model
	    for (int i=0; i< this.massObjects.size(); i++) {
	        MassObject m = massObjects.get(i);
	        Object o =  m.getObject();
	        if (o instanceof Node) {
	            Node n = (Node)o;
	            if (n.equals(node)) {
	                result = m;
	                break;
	            }
	        }
	    }
	    return result;
	}
	
	
    /**
     * Used when the static type is not Node; returns the first entry whose object equals obj, or
     * null.
     */
    MassObject getMassObject (Object obj) {
        MassObject result = null;
        // Search back in the model
        for (int i=0; i< this.massObjects.size(); i++) {
            MassObject m = massObjects.get(i);
            Object o =  m.getObject();
            if (o.equals(obj)) {
                result = m;
                break;
            }
        }
        return result;
    }
    
    
	
	public MassObject getPreviousMassObject (Node node) {
	    MassObject previous = null;
	    Node pred = node.getPredecessor(); 
	    while (pred != null) {
	        previous = getMassObject (pred);
	        // TODO: check if MassObject is active
	        if (previous != null) {
	            break;
	        }
	        pred = pred.getPredecessor();
	    }
	    return previous;
	}
	
	
	
	/**
	 * Like getParentFlexNode, but any object with a MassObject qualifies. Each step scans
	 * massObjects linearly, so long chains cost predecessors times entries.
	 */
	public MassObject getParentMassObject (Node node) {
	    MassObject parentMassObject = getPreviousMassObject(node);
	    
	    if (parentMassObject == null) {
	        // must have come off a branch
	        // we can search for the parent using the axis hierarchy
	        Node parent = node.getAxisParent();
	        while (parent != null) {
	            parentMassObject = getMassObject(parent);
	            // TODO: check if MassObject is initialised
	            if (parentMassObject != null) {
	                return parentMassObject;
	            }
	            
	            // if no MassObject, then check the node before this one
	            Node pred = parent.getPredecessor();
	            while (pred != null) {
	                parentMassObject = getMassObject (pred);
	                // TODO: check if MassObject is initialised
	                if (parentMassObject != null) {
	                    return parentMassObject;
	                }
	                pred = pred.getPredecessor();
	            }
	            
	            parent = parent.getAxisParent();
	        }
	    }
	    return parentMassObject;
	}
	
	
    
    private static final class _Field extends de.bramelin.graph.impl.Node.NType.Field
	{
		private final int id;

		_Field (String name, int modifiers, de.bramelin.reflect.Type type, de.bramelin.reflect.Type componentType, int id)
		{
			super (PhysicsModel.$TYPE, name, modifiers, type, componentType);
			this.id = id;
		}

		@Override
		public void setBoolean (Object o, boolean value)
		{
			// id 0 is debugText and id 1 is massObjects, as registered in the static block.
			switch (id)
			{
				case 0:
					((PhysicsModel) o).debugText = (value);
					return;
			}
			super.setBoolean (o, value);
		}

		@Override
		public boolean getBoolean (Object o)
		{
			switch (id)
			{
				case 0:
					return ((PhysicsModel) o).isDebugText ();
			}
			return super.getBoolean (o);
		}

		@Override
		protected void setObjectImpl (Object o, Object value)
		{
			switch (id)
			{
				case 1:
					((PhysicsModel) o).massObjects = (ArrayList<MassObject>) value;
					return;
			}
			super.setObjectImpl (o, value);
		}

		@Override
		public Object getObject (Object o)
		{
			switch (id)
			{
				case 1:
					return ((PhysicsModel) o).getMassObjects ();
			}
			return super.getObject (o);
		}
	}

	public static final NType $TYPE;
	
	static
	{
		// Building $TYPE constructs a PhysicsModel. The constructor, its physics world and
		// initVisitor's call to Library.graph() all run during class initialisation.
		$TYPE = new NType (new PhysicsModel ());
		$TYPE.addManagedField (debugText$FIELD = new _Field ("debugText", _Field.PUBLIC  | _Field.SCO, de.bramelin.reflect.Type.BOOLEAN, null, 0));
		$TYPE.addManagedField (massObjects$FIELD = new _Field ("massObjects", _Field.PRIVATE  | _Field.SCO, de.bramelin.reflect.ClassAdapter.wrap(java.util.ArrayList.class), null, 1));
		$TYPE.declareFieldAttribute (PhysicsModel.massObjects$FIELD, uk.ac.calrolor.grophysics.Attributes.MASSOBJECTS);
		$TYPE.validate ();
	}

	@Override
	protected NType getNTypeImpl ()
	{
		return $TYPE;
	}

	@Override
	protected de.bramelin.graph.impl.Node newInstance ()
	{
		return new PhysicsModel ();
	}

//enh:field
	public final static NType.Field debugText$FIELD;
    
    public boolean isDebugText() {
	return debugText;
    }
    
    public void setDebugText(boolean value) {
	this.debugText = value;
    }
    public final static NType.Field massObjects$FIELD;
	public ArrayList<MassObject> getMassObjects() {
		return massObjects;
	}
    public void setMassObjects(ArrayList<MassObject> value) {
		// Goes through the managed field, which stores the list via setObjectImpl with id 1.
		massObjects$FIELD.setObject(this, value);
    }
//enh:end
}
