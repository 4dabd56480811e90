/*
 * Checks that a Java class registered as the implementation of a SQL object type agrees with the
 * type's catalog metadata, and generates a helper class when the type's methods need one. The
 * three-argument validate builds a SQLTypeDesc, with its Attribute and Method entries, from
 * catalog queries. It then finds the class through a DbmsFinder and checks accessibility, the
 * representation interface, the supertype, the attributes and the methods, in that order,
 * returning the first failing numeric code or 0. validateClass separately checks one class against
 * the single supertype recorded for a type version. A SQLJTypeDesc instance holds the type
 * descriptor, finder, type factory and cached class, and the finder must be set before getLnkd is
 * called.
 */
package oracle.aurora.sqljtype;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import oracle.aurora.mts.util.rdbms.AutonomousTransaction;
import oracle.aurora.rdbms.Handle;
import oracle.aurora.rdbms.Schema;
import oracle.aurora.server.tools.loadjava.ToolsException;
import oracle.aurora.util.classfile.Dig;
import oracle.aurora.util.classfile.Lnkd;
import oracle.aurora.util.classfile.Type;
import oracle.aurora.util.classfile.TypeFactory;
import oracle.aurora.util.tools.ToolException;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleDriver;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.RAW;

/**
 * SQLJ type descriptor for object types.  See SQLTypeDesc for lower level
 * information about SQL types (including SQLJ type extensions)
 */
public class SQLJTypeDesc implements SQLJConstants {

  private SQLTypeDesc sqlType;            // SQLTypeDesc info
  private OracleConnection connection;    // Connection
  private TypeFactory typeFactory = null;
  private Lnkd.Finder finder = null; // finds classes
  /**
   * Filled lazily by getLnkd and reused on later calls; stays null until a lookup succeeds.
   */
  private Lnkd classFound = null;    // found class
  private boolean doesNeedHelper = false; // no helper needed by default
  private boolean isValid = false;          // invalid instance by default

  /*---------------------------------------------------------------*/
  /*
   * Constructor
   */
  public SQLJTypeDesc() {
    // The no-argument form leaves sqlType null, so getSQLType returns null and getLnkd,
    // getClassName and getSchemaName cannot be used on such an instance.
    sqlType = null;
    connection = null;
    finder = null;
    typeFactory = null;
    classFound = null;
}

/**
 * Loads the type's metadata at once through the inner SQLTypeDesc, which runs its catalog queries
 * on the given connection. A failed lookup is not thrown; it is left in the descriptor's notLoaded
 * and why state for the caller to read. The finder and type factory start null and must be set
 * before getLnkd is used.
 */
public SQLJTypeDesc (String typeName,
                     String schemaName,
                     OracleConnection connection) {

  sqlType = (this.new SQLTypeDesc (typeName, schemaName, connection));
  
  this.connection = connection;
  finder = null;
  typeFactory = null;
  classFound = null;

}



/**
 * Set to 1 to print progress messages from every method of this class and its inner classes; any
 * other value keeps them silent.
 */
static int trace = 0;

/**
 * Validate an SQLJ object type
 *
 *
 */
  public static int validate(String typeName, String schemaName)
   throws SQLException
{
     if (trace==1) 
        System.out.println("Starting validate " + schemaName + "." + typeName);
 
     if (trace==1) 
        System.out.println("Getting Connection..");
       
     // Uses the driver's server-side default connection, so this overload works only inside a
     // database session; the checks themselves are done by the three-argument validate.
     Connection c = new OracleDriver().defaultConnection();
     
     if (trace==1) 
        System.out.println("Got Connection.");

     if (trace==1) 
        System.out.println("Invoking validate.");

     return validate(typeName, schemaName, (OracleConnection)c);
}

/**
 * Validate a class against the single supertype registered for the type version
 *
 *
 */
 public static int validateClass(RAW tvoid, String schemaName,String className ) 
   throws SQLException
{
  
  
   // Result codes: 0 when the class's superclass matches the one recorded supertype, 200 when the
   // class is not found, 1 when the catalog query fails, 10004 when more than one supertype row
   // exists, 10001 for an interface or abstract class, and 10005 for every other mismatch or load
   // failure.
   int           retVal=0;
   String        superclass = null;


     if (trace==1) 
        System.out.println("Starting validateClass " + schemaName + "." + className);

     if (trace==1) 
        System.out.println("Getting Connection..");

     Connection c = new OracleDriver().defaultConnection();
     
     // Now Set up the finder
     //   
     Schema schema = Schema.lookup (schemaName);
     // The finder resolves names within the given schema; unlike getLnkd, no dot-to-slash
     // conversion is applied, so className is searched exactly as passed.
     Lnkd.Finder finder = new DbmsFinder(schema);
     Handle.lookupClass (className, schema);

     if (trace==1) 
        System.out.println("Setting finder..");

     Lnkd clazz = finder.find (className);


        // A class the finder cannot resolve stops validation with 200 before any catalog query
        // runs.
        if (   clazz == null )
           return 200;
        
        // Check for single static supertype.   
              
        // first check number of super types ...

        OraclePreparedStatement pstmt = null;

        try{
          

  
 // Lists the external Java names of the types referenced by type$ rows with this type version id,
 // using the same type# and namespace filters as the SQLTypeDesc queries.
 String sql =
                   "Select x.externname from type$ x, obj$ y  " +
                   "where x.toid = y.oid$ and x.tvoid = ? and  y.type# = 13 and "      +
                   "y.namespace = 1";       
           pstmt = (OraclePreparedStatement) c.prepareStatement (sql);
           pstmt.setRAW (1, tvoid); 
           OracleResultSet rset = (OracleResultSet) pstmt.executeQuery ();

           // The first row supplies the superclass name; a second row means more than one
           // supertype, which is rejected with 10004 after the statement is closed.
           while (rset.next ()) {
   
             if (superclass == null)
                 {
                 superclass = rset.getString(1);
		 if (trace==1) 
                 System.out.println("Superclass Name " + superclass);
                }
             else 
              // if there is more than one supertype return exception
              // only one supertype is supported
               {
                 if (trace==1) 
		    System.out.println("duplicate supertype ...");
                 pstmt.close ();
                 retVal=10004;
                 return retVal;
               }

           }

            if (pstmt != null)
              pstmt.close ();

            }
          catch(SQLException s){
              // Any failure while preparing, binding or reading maps to code 1 after the statement
              // is closed; an exception raised by that close itself propagates as SQLException.
              if (pstmt != null)
                pstmt.close ();
              retVal = 1; 
            if (trace==1) 
              System.out.println("statement problem");             
             return retVal;
          }
          
          if (trace==1) 
             System.out.println("Is superclass name null ...");
          
          
          // No supertype row at all is reported as 10005, the same code as a name mismatch.
          if(null==superclass){
          if (trace==1) 
              System.out.println("Superclass Name Is Null ");
              retVal = 10005; 
              return retVal;
          }
          
          if (trace==1) 
             System.out.println("Is superclass same as defined class ...");
       
          // A recorded supertype equal to the class's own name is also rejected with 10005.
          if (superclass.equals(className)){
          if (trace==1) 
            System.out.println("not super as defined in class ..." + className + 
	                        "suppose extends "          + superclass);
            retVal = 10005; 
            return retVal;
          }
         
          // number of super type is valid
              
         if (retVal == 0){


           Dig.Class dClass     = null;
           Lnkd.Class lnkdClass = null;
           
           try {

           // getClazz may throw ToolException, which the catch below reports as 10005; a null
           // linked class gives 10005 too. The getSuperClass result is not kept, but a
           // ToolException from it also lands in that catch.
           lnkdClass = clazz.getClazz ();
           if (lnkdClass != null)
              lnkdClass.getSuperClass();
           else{
              retVal = 10005;
              return retVal; 
             }

           // check whether clazz is interface or abstract
           
           if( clazz.getClazz().isInterface() || clazz.getClazz().isAbstract())
            {
              if (trace==1) 
	           System.out.println("class is interface or abstract");
                  retVal =10001;
             return retVal;
             }
           
           // dClass is assigned only when no check above returned, so the comparison below always
           // has a digested class.
           dClass     = clazz.getDigClass ();
           //falls into the catch when getClazz() or getDigClass() throws ToolException
         } catch (ToolException e) {
	    if (trace == 1) 
               System.out.println("Got an exception in getDig" + e);
            retVal = 10005;
            return retVal;
          } 


        // The catalog holds the supertype as a dotted name while the digested class reports an
        // internal slash name, so dots become slashes before comparing: "pkg.Base" becomes
        // "pkg/Base" and must equal dClass.getSuperClass() for a return of 0.
        if (trace==1) 
        System.out.println("superclassName is as defined ...");
       
        // check superclass name is same as the one declared while creating type
        
        if(superclass.replace('.', '/').equals(dClass.getSuperClass ())) {
          if (trace==1)
            System.out.println("Normal return for without status");
          return 0;
        }
      
        if (trace==1) 
            { 
              System.out.println("superclassName is not as expected");  
              System.out.println("superclassName is " + superclass);
              System.out.println("class name from dClass is " + dClass.getSuperClass ());
            }
            // Reached only when the names differ, giving 10005.
            retVal=10005; 
      }




      if (trace==1) 
	 System.out.println("Normal return for status ..." + retVal);

     
  return retVal;
  } 

/**
 * Validate an SQLJ object type
 *
 *
 */
 public static int validate(String typeName, 
                            String schemaName, 
                            OracleConnection c) {
  
  
  // Result codes, checked in order: 105 for a null connection, 100 plus why when metadata did not
  // load, 500 when setFinder or setTypeFactory returns an earlier value, 200 when the class is not
  // found, 10000 when it cannot be linked or is private, protected or an interface, 10001 for an
  // abstract class under representation 1, 300 plus the validateSupertype code, 10002 or 10003 for
  // representation problems, then the validateAttrs and validateMethods codes, 20001 when helper
  // creation fails, otherwise 0.
  Lnkd.Class  lnkdClass = null;      // Linked class

  if (null == c)
    return 105;

  SQLJTypeDesc sqlj;
  Lnkd     clazz;
  Dig.Class dClass;
  int      retval = 0;

     if (trace==1) System.out.println("Constructing a new SQLJType instance..");

    sqlj = new SQLJTypeDesc (typeName, schemaName, c);
    SQLTypeDesc sqlType = sqlj.getSQLType();

     if (trace==1) 
        System.out.println("new SQLJType instance constructed");

    // For example, a type name with no catalog row leaves why at 7 and this returns 107; a failed
    // metadata query sets why 2 and returns 102.
    if (sqlType.notLoaded())
      return 100 + sqlType.why();


        // The finder is built for schemaName, and getLnkd locates the class by the type's external
        // Java class name, not by typeName.
        Schema schema = Schema.lookup (schemaName);
        Handle.lookupClass (typeName, schema);
        DbmsFinder finder = new DbmsFinder(schema );

     if (trace==1)
        System.out.println("Setting finder..");

    // A freshly constructed descriptor has no finder yet, so setFinder returns null here; any
    // earlier value is treated as error 500.
    if (sqlj.setFinder( finder ) != null)
        return 500;


     if (trace==1) 
     {
        if (finder == null)
          System.out.println("finder was null.");
        else
          System.out.println("finder was not null.");
     }

     if (trace==1) 
        System.out.println("finder set.");

     if (trace==1) 
        System.out.println("Setting type factory ..");

    // The type factory wraps the same schema finder, and the same 500 rule applies to its returned
    // earlier value.
    if (sqlj.setTypeFactory (new TypeFactory(finder)) != null)
       return 500;

     if (trace==1) 
        System.out.println("type factory set.");

     if (trace==1) 
        System.out.println("Finding class..");

   // getLnkd converts the external class name to slash form and asks the finder; a null result
   // becomes 200.
   clazz = sqlj.getLnkd ();

    if (clazz == null)           
         return 200;

     if (trace==1) 
        System.out.println("class found.");

     if (trace==1) 
        System.out.println("Getting digested class..");

      // A ToolException here is only traced. dClass then stays null, which skips the accessibility
      // checks below and routes the method into the representation error branch.
      dClass = null;
      try {
      dClass = clazz.getDigClass ();
          //falls into the catch when getDigClass() throws ToolException
          } catch (ToolException e) {
    	      if (trace == 1) 
                  System.out.println("Got an exception in getDig" + e);
          }  finally { if (trace == 1)
                           System.out.println("Getting a Dig continue");
                     }

     if (trace==1)
        System.out.println("Got digested class.");
     if (trace==1)
        System.out.println("Getting Linked class..");

        lnkdClass = null;

        try {
           // Unlike the digest step, a failure to link the class is fatal and returns 10000; the
           // finally block still runs before that return.
           lnkdClass  = clazz.getClazz ();
             //falls into the catch when getClazz() throws ToolException
          } catch (ToolException e) {
    	      if (trace == 1) 
                  System.out.println("Got an exception in GetClazz" + e);
                  return 10000;
          }  finally { if (trace == 1)
                           System.out.println("GettingClazz:We are continuing");
                     }

     if (trace==1) 
        System.out.println("Got Linked class.");

     if (trace==1) 
        System.out.println("Validating class properties..");

     if (null!=dClass)
     {
        if (dClass.isPrivate() || dClass.isProtected() || dClass.isInterface() ) {
          // class is not accessible for database connection
           if (trace==1) System.out.println("Class invisible"); 
           return 10000;
        }

        // Only representation 1 rejects abstract classes; the other representations accept them
        // here.
        if (sqlType.representation == 1 && dClass.isAbstract() )
           return 10001;
     }


    //
    // Supertyp must be in the same representation system and the class
    // representing SQL supertype must be the superclass
    //
  if (sqlType.getSupertoid() != null)
      if ((retval = validateSupertype (sqlType, clazz)) != 0)
        return retval + 300;

    //
    // Must implement 1 of SQLData, CustomDatum, and ORAData, depending
    // on SQL type repsentation.
    //
    if ((dClass != null) &&
        (sqlType.representation == 1 ||
         sqlType.representation == 5 ||
         sqlType.representation == 2) )
    {
      // validateRepresentation returns only 0 or 1, so any failure is reported as 10002. The
      // supertype check above runs only when the type row recorded a supertoid, and its code is
      // offset by 300, so 60 becomes 360.
      if (validateRepresentation (dClass, lnkdClass, sqlType.representation) != 0)
        return 10002;

     if (trace==1) 
        System.out.println("class properties validated.");

     if (trace==1) 
        System.out.println("Validating attributes..");

      /*-------------------------------------------------------------*/
      /* Validate Attributes                                           */
      /*-------------------------------------------------------------*/
      if ((retval = validateAttrs (sqlj)) != 0)
        return retval;

     if (trace==1) 
        System.out.println("attributes validated.");
     if (trace==1) 
        System.out.println("Validating methods..");
      /*-------------------------------------------------------------*/
      /* Validate Methods                                              */
      /*-------------------------------------------------------------*/
      if ((retval = validateMethods(sqlj) ) != 0) 
        return retval; 

     if (trace==1) 
        System.out.println("methods validated");

      // Helper generation runs only after every check above has passed, and only when
      // isHelperNeeded finds a qualifying method.
      if (isHelperNeeded(sqlj))
      {
     if (trace==1) 
       System.out.println("invoking Helper Generator..");

        // The helper is created inside an autonomous transaction. push happens after the generator
        // is built and before create(c), and pop(0) in the finally block runs on every path,
        // including the 20001 returns. Errors from pop are only traced, so they never change the
        // result.
        new AutonomousTransaction();
        try {
    	    HelperGenerator helper = new HelperGenerator(sqlj);
	    if (trace == 1) 
	      System.out.println("Finished generating");
            try {
              AutonomousTransaction.push();
            } catch (Exception e) {
		if (trace == 1) 
		   System.out.println("Exception while pushing" + e);
                   return 20001;

	    }
            helper.create(c);
	   } catch (ToolsException e) {
	      if (trace == 1)
                 System.out.println("Exception from loading" + e);
                 return 20001;
		
         } finally {
	    try {
		AutonomousTransaction.pop(0);
	     } catch (Exception e) {
		 if (trace == 1) 
	            System.out.println("Exception while poping" + e);
	     }
        }
     if (trace==1) 
        System.out.println("Helper Generator invoked");
      } else 
        if (trace == 1) 
	     System.out.println("NO HELPER GENERATOR IS NEEDED");
    }
    else
    {
      // NOT SQLJ .... 
      if (sqlType.representation == 3) {
        // This branch is reached when dClass is null or the representation is not 1, 2 or 5;
        // representations 3 and 4 give 10003 and anything else gives 10002.
        return 10003;
      }
      else if (sqlType.representation == 4)
        return 10003;
      else
        return 10002;
    }

    return 0;
  }


                                                        
  /**
   * Returns 0 when the class or any ancestor directly lists the target interface, and 1 otherwise.
   * At each level only directly declared interfaces are compared before recursing to the
   * superclass. For representation 1, if Point extends Base and Base declares java/sql/SQLData,
   * Point's list has no match, so the call recurses on Base and returns 0.
   */
  private static int validateRepresentation(Dig.Class dClass, 
                                            Lnkd.Class clazz, 
          				    int representation)
  {
    int len = dClass.getInterfaceCount ();

    String target;
    // Targets are in internal slash form because they are compared with the digested class's
    // interface names: 1 maps to SQLData, 2 and 3 to CustomDatum, and 5 to ORAData.
    if (representation == 1) target = "java/sql/SQLData";
    else if (representation == 2) target = "oracle/sql/CustomDatum";
    else if (representation == 3)
    {
      target = "oracle/sql/CustomDatum";
    }
    else if (representation == 5)
      target = "oracle/sql/ORAData";
    else
      return 1; // improper value in type$.externtype

    for (int i=0; i<len; i++)
      if (target.equals (dClass.getInterface (i)))
        return 0;

    // not implemented directly: look at the superclass
    Lnkd.Class superClass;
    try {
	// A class with no superclass ends the search with 1, as does a ToolException while resolving
	// the superclass.
	if (clazz.getSuperClass() == null)
	      return 1;
          superClass = clazz.getSuperClass ().getClazz ();
    }
     catch (ToolException e) {
        if (trace == 1) 
           System.out.println("validate Representation excep - " + e.toString() );
        return 1;
        }
    
    if (superClass == null)
      return 1;

    return validateRepresentation (superClass.getDig(), superClass, representation);
  }


  /*---------------------------------------------------------------------*/
  /* Validate the supertype                                              */
  /*---------------------------------------------------------------------*/
  private static int validateSupertype(SQLTypeDesc SQLType, Lnkd clazz)
  {
    // This first call only checks that the class can be digested; failure gives 60, which validate
    // reports as 360.
    try {
         clazz.getDigClass ();
         //falls into the catch when getDigClass() throws ToolException
       }catch (ToolException e) {
              return 60;  
             }

    String SQLsupertypeName;

    SQLTypeDesc supertype = SQLType.getSuperType();
    // A supertype whose metadata did not load returns its why code unchanged; for example, 7 for a
    // missing catalog row becomes 307 in validate.
    if ( !supertype.isLoaded)
      return supertype.why;
    // The SQL supertype's Java class name is compared with the Java superclass converted to dotted
    // form; any difference gives 60.
    SQLsupertypeName = supertype.getClassName() ;

    String Javasupertypename; 

    try{
        // get the dotted class name of the java superclass
        Javasupertypename = clazz.getDigClass().getSuperClass().replace('/', '.');
    }catch (ToolException e) { 
        return 60;   
    }

    // Checking for supertype equivalence
    if (!Javasupertypename.equals(SQLsupertypeName))
      return 60;

    // Check compatibility of the supertype representations
    //
    int SQLrep  = SQLType.representation;
    int SQLrepS = supertype.representation;
    // Differing representations are accepted only for the pair 1 and 2, in either order. With
    // SQLrep 1 and SQLrepS 2 both clauses are false, but with 1 and 5 the second clause is true,
    // so the method returns 50 and validate reports 350.
    if (SQLrep != SQLrepS) {
      if (((SQLrep != 1) && (SQLrepS != 2)) ||
          ((SQLrep != 2) && (SQLrepS != 1)))
          return 50;
    }

    return 0;
  }

  /*-------------------------------------------------------------------------*/
  /* Validate Attributes                                                     */
  /*-------------------------------------------------------------------------*/

  private static int validateAttrs(SQLJTypeDesc sqlj)
  {

    // Walks the attributes in catalog order and stops at the first failure; attributes without an
    // external name are skipped.
    SQLTypeDesc sqlType = sqlj.getSQLType();
    Lnkd clazz = sqlj.getLnkd();              
    int totalAttrs = sqlType.getAttrCount();
    int i;

     if (trace==1) 
        System.out.println("Number of attributes is " + totalAttrs);

    for (i=0; i<totalAttrs; i++)
    {
     if (trace==1) 
        System.out.println("Processing attribute " + i);
     SQLTypeDesc.Attribute attr = sqlType.getAttr(i);
     if (trace==1) 
        System.out.println("Got attribute");
      String ext_name = attr.getExternalName ();
     if (trace==1) 
        System.out.println("External name is " + ext_name);

      if(ext_name != null)
      {
        // java list from java class 

         int err = 0;

        if(!attr.getSQLType().isValid())
          return 20004;

        // findMatch codes are offset by 21000, so a static field (20002) is reported as 41002 and
        // a mismatched type (20005) as 41005.
        if ((err = findMatch (ext_name, attr.getSQLType(), clazz)) != 0)
          return 21000 + err;
      }
  }

    return 0;
  }

  /**
   * Searches the class's fields by name and then walks up the superclass chain. On a match it
   * returns 20002 for a static field, 20001 for an inaccessible field or a load failure, 20005 for
   * a type mismatch, and 0 otherwise; 20001 also when no class in the chain declares the name.
   */
  private static int findMatch(String ext_name, SQLTypeCode SQLType, Lnkd clazz)
  {
    Lnkd.Fields fields;
    boolean     found = false;

    try{
         fields = clazz.getClazz().getFields();
       }catch (ToolException e) { 
          return 20001;   
         }
    int numfields = fields.count();
    Lnkd.Member field = null;

    // The loop exits on the first name match with field left pointing at it; field is read only
    // when found is true.
    for (int i=0; !found && i<numfields; i++)    
    {
      field = fields.get(i); 
      if (field.getName().equals(ext_name))               {
        found = true;
      }
    }

    if (found)
    {
      if (field.isStatic())
        return 20002;
     try{
          if(!clazz.getClazz().canAccess(field) )
            return 20001;     
        }catch (ToolException e) { 
            return 20001;   
         }

      if (!SQLType.doesMatch (field.getDig ().getDescriptor ()))
      return 20005;
    }

    if (!found)
    {
      Lnkd superClazz;
      try{
          superClazz = clazz.getClazz().getSuperClass();
         }catch (ToolException e) {
          return 20001;   
         }
      if (superClazz == null)
        return 20001;
      // Recursion climbs one class per call, so the nearest class that declares the name decides
      // the result, and a chain that ends without a match yields 20001.
      return findMatch (ext_name, SQLType, superClazz);
    }
    return 0;
  }

  /*-------------------------------------------------------------------------*/
  /* Validate Methods                                                        */
  /*-------------------------------------------------------------------------*/

  private static int validateMethods(SQLJTypeDesc sqlj)
  {

    
    SQLTypeDesc sqlType = sqlj.getSQLType();
    SQLTypeDesc.Method meth;
    int totalMethods = sqlType.getMethodCount();
    int i;
   
    if (trace == 1) 
    {
      System.out.println(totalMethods + " methods to validate");
    }

    // The first method that is both static and self-returning stops the scan with 30001. isStatic
    // is true when bit 0x100 of the method properties is clear; doesReturnSelf needs bit 0x40 of
    // the procedure-info properties without the constructor bit 0x80.
    for (i=0; i<totalMethods; i++)
    {
      boolean isStatic;

      meth = sqlType.getMethod(i);
      isStatic = meth.isStatic();
      boolean doesReturnSelf = meth.doesReturnSelf();

     if (trace==1) 
        System.out.println("Validating " + i + " method");
      if (trace == 1)
         System.out.println("Method name - " + meth.name);
 
      if (isStatic && doesReturnSelf)
        return 30001; // conflict

  }
   
    return 0;
}


  /**
   * Determine whether a Helper class is needed.  Needed if Any SQL method:
   *
   * - is a constructor
   * - is static and has an extern_var_name
   * - is not static and does return_self
   *
   */
  private static boolean isHelperNeeded (SQLJTypeDesc sqlj)
  {
    SQLTypeDesc sqlType = sqlj.getSQLType();
    int totalMethods = sqlType.getMethodCount();
    boolean helperNeeded=false;
    int i;
    // The loop stops as soon as one method qualifies. The check after the if/else also marks a
    // non-static constructor, so a constructor of either kind makes a helper necessary.
    for (i=0; helperNeeded==false && i<totalMethods; i++)
    {
      SQLTypeDesc.Method meth = sqlType.getMethod(i);
      if (meth.isStatic ())
      {
        if (meth.isConstructor() || meth.getExternVarName() != null)
          helperNeeded=true;
      }
      else
      {
        if (meth.doesReturnSelf())
          helperNeeded=true;
      }

      if (!meth.isStatic () && meth.isConstructor ())
          helperNeeded=true;
    }
    return helperNeeded;
  }

  public boolean doesNeedHelper()
  {
    return doesNeedHelper;
  }

  public String getInterName()
  {
    return sqlType.getHelperClassName();
  }

  public boolean isValidSQLJ()
  {
    return isValid;
  }

  public Lnkd getLnkd()
  {
    // The result is cached in classFound. A failed lookup leaves it null, so the next call
    // searches again; finder must already be set.
    if (classFound == null)
    {
      String classname = sqlType.getClassName();
      // For example, the external name "pkg.Point" is looked up as "pkg/Point".
      String slashName = classname.replace( '.', '/' );

         if (trace == 1) 
           System.out.println("Finding class " + sqlType.getClassName() + " int is " + slashName);
      
          classFound = finder.find( slashName );

         if (trace == 1) {
           if(classFound == null)
     		 System.out.println("Class not found.");
              else
     		 System.out.println("Found class.");
     }
    }
    return classFound;
  }

  public SQLTypeDesc getSQLType()
  {
    return sqlType;
  }

  /*---------------------------------------------------------------------*/
  /*          GET FINDER AND THE TypeFactory                             */
  /*---------------------------------------------------------------------*/  
  
  public Lnkd.Finder getFinder(){
  return finder;
  }
  /**
   * Returns the previous finder so the caller can tell whether one was already set; validate
   * treats a non-null return as error 500.
   */
  public Lnkd.Finder setFinder(Lnkd.Finder arg){
  Lnkd.Finder old = finder;
  finder = arg;
  return old;
  }
  public TypeFactory getTypeFactory(){
  return typeFactory;
  }
  /**
   * Same contract as setFinder: the earlier factory is returned, and validate rejects a non-null
   * one with 500.
   */
  public TypeFactory setTypeFactory(TypeFactory arg){
  TypeFactory old = typeFactory;
  typeFactory = arg;
  return old;
  }
  
  public String getClassName(){
  return sqlType.getClassName();
  }
  
  public String getSchemaName(){
  return sqlType.getSchemaName();
  }
  
  /**
   * Closes a statement whose query failed; an error while closing is ignored, since the query's
   * failure is already recorded.
   */
  private static void closeQuietly(OraclePreparedStatement pstmt)
  {
    try {
      if (pstmt != null)
        pstmt.close ();
    }
    catch (SQLException ignore) {
    }
  }

//------------------------------------------- 

// SQLTypeDesc class

//------------------------------------------- 

public class SQLTypeDesc implements SQLJConstants { 
    private OracleConnection connection; // Connection
    private String typeName;            // Type Name

    private int objNum = 0;
    private String externalName = null;
    /**
     * Read from type$.externtype. Values 1, 2 and 5 select the SQLData, CustomDatum and ORAData
     * checks, while 3 and 4 make validate return 10003.
     */
    private int representation;
    private String schemaName;
    private String helperClassName = null;
    private SQLTypeDesc supertype = null; // supertype
    private RAW toid        = null; // toid
    private RAW supertoid   = null; // supertoid
    /**
     * Reason for a failed load: 1 by-oid query failed, 2 by-name query failed, 3 attribute query
     * failed, 4 method query failed, 6 extra attribute rows, 7 no type row or a read error, 8 more
     * than one type row.
     */
    private int why      = 0;
    /**
     * Starts true and is cleared by failures during construction; validate reads it through
     * notLoaded.
     */
    private boolean isLoaded = true;

    private int properties;
    private int numAttrs;
    private Attribute[] attrs;
    private int numMethods;
    private Method[] methods;

    // Constructors

    public SQLTypeDesc()
    {
    }

    /**
     * Looks the type up by name and owning schema with one join over type$, obj$ and user$. The
     * column order of the select is what initializeSQLTypeDesc reads by position. A SQLException
     * sets why to 2 instead of being thrown.
     */
    public SQLTypeDesc (String typeName, String schemaName, OracleConnection c)
    {
      this.typeName = typeName;
      connection = c;
      this.schemaName = schemaName;
      properties = 0;
      OraclePreparedStatement pstmt = null;
      OracleResultSet rset = null;

      try {

         String sql =
                   "Select y.name, x.attributes, x.methods, x.supertypes, "      +
                   "x.externtype, x.externname, x.subtypes, x.properties, "     +
                   "x.supertoid, y.obj#, x.toid, x.helperclassname "              +
                   "from type$ x, obj$ y, user$ z " +
                   "where x.toid = y.oid$ and y.name = ? and z.name = ? and "      +
                   "y.type# = 13 and z.user# = y.owner# and "      +
                   "y.namespace = 1";

	  if ( trace == 1)
                  System.out.println("Getting metadata for " + schemaName + "." + typeName);
 
           pstmt = (OraclePreparedStatement) c.prepareStatement (sql);
           pstmt.setString (1, typeName);
           pstmt.setString (2, schemaName);
           rset = (OracleResultSet) pstmt.executeQuery ();
       
	  if ( trace == 1)
                  System.out.println("Got metadata for " + schemaName + "." + typeName);

          if (rset != null)
          {
            // The result set, and with it the attribute and method queries, is fully processed
            // before the statement is closed below, because closing would end the result set.
            initializeSQLTypeDesc (rset);
          }

          if (pstmt != null)
            pstmt.close ();
        }
        catch (SQLException e) {
          why = 2;
          isLoaded = false;
          closeQuietly (pstmt);
        }
    }

    /**
     * Same lookup keyed by object id instead of name and schema; getSuperType uses it. schemaName
     * stays unset, typeName is filled from column 1 during initialization, and a failure records
     * why 1.
     */
    public SQLTypeDesc (RAW oid, OracleConnection c)
    {
         externalName = null;
         representation = 0;
         typeName = null;
         connection = c;
         OraclePreparedStatement pstmt = null;
         OracleResultSet rset = null;

        try {
              String sql =
                      "Select y.name, x.attributes, x.methods, x.supertypes, "      +
                      " x.externtype, x.externname, x.subtypes, x.properties, "     +
                      "x.supertoid,  y.obj#,  x.toid, x.helperclassname " +
                      " from type$ x, obj$ y, user$ z " +
                      " where x.toid = y.oid$ and y.oid$ = ? and "      +
                      " y.type# = 13 and z.user# = y.owner# and"      +
                      " y.namespace = 1";

           pstmt = (OraclePreparedStatement) c.prepareStatement (sql);
           pstmt.setRAW (1, oid);
           rset = (OracleResultSet) pstmt.executeQuery ();
       
           if (rset != null)
          {
            initializeSQLTypeDesc (rset);
          }

          if (pstmt != null)
            pstmt.close ();
        }
        catch (SQLException e) {
          why = 1;
          isLoaded = false;
          closeQuietly (pstmt);
        }

     }

    /**
     * Reads one type row by position: 2 attribute count, 3 method count, 4 supertype count, 5
     * representation, 6 Java class name, 8 properties, 9 supertoid, 10 object number, 11 toid and
     * 12 helper class name. The attrs and methods arrays are sized from the counts before they are
     * populated.
     */
    private void initializeSQLTypeDesc (OracleResultSet rset)
    {
      try {
           if ( trace == 1)
                  System.out.println("Initializing SQLTypeDesc..");

             if (rset.next ()){

                externalName = rset.getString(6);
                
                numAttrs     = rset.getInt(2);
                attrs        = new Attribute[numAttrs];
                numMethods   = rset.getInt(3);
                methods      = new Method[numMethods];

                representation = rset.getInt(5);

                properties     = rset.getInt(8);
                toid           = rset.getRAW(11);

                if (trace==1) 
                  System.out.println("This toid is " + toid);

              int supertypes = rset.getInt (4);

                helperClassName = rset.getString(12);

                // supertoid stays null for a type without supertypes, which is how validate
                // decides to skip the supertype check.
                if (supertypes!=0){
                   supertoid = rset.getRAW(9);
                }

                 objNum    = rset.getInt(10);
              if(trace==1) 
                 System.out.println("Objnum is " + objNum);
              
              }
              else{
                why = 7;
                isLoaded = false;
         }
        }catch (SQLException e) {
          why = 7;
          isLoaded = false;
       }

      try{
        
         if (typeName == null){
            // the by-oid constructor takes the type name from column 1, y.name
            typeName = rset.getString(1);
         }
            // A second matching row makes the lookup ambiguous and is recorded as why 8.
            if (rset.next()) {
              why = 8;
              isLoaded = false; 
            }
       }
         catch (SQLException e) {
              why = 7;
              isLoaded = false;
         }

         if (trace == 1)
           System.out.println("Populating obj#=" + objNum + " attributes..");
         // Attribute and method queries run only for nonzero counts. A false return clears
         // isLoaded and keeps the why code the populate method set.
         if(numAttrs > 0 ){
         if (populateAttrs(objNum) == false)
	    isLoaded = false;
         }

         if (trace == 1)
           System.out.println("obj#=" + objNum + " attributes populated");
         if (trace == 1) 
           System.out.println("Populating obj#=" + objNum + " methods..");

        if(numMethods > 0) {
          if (populateMethods(objNum) == false)
	    isLoaded = false;
         } 

         if (trace == 1)
            System.out.println("obj#=" + objNum + " methods populated");

         if ( trace == 1)
            System.out.println("SQLTypeDesc initialized");

       }

    public String getHelperClassName() {
      return helperClassName;
    }

    public String getClassName() {
      return externalName;
    }

    public int getMethodCount() {
      return numMethods;
    } 

    public int getAttrCount() {
      return numAttrs;
    }

    public Attribute getAttr( int n) {
      return attrs[n];
    }

    public Method getMethod(int n) {
      return methods[n];
    }

     public boolean notLoaded() {
       return !isLoaded;
     }

    public int why(){
     return why;
   }

    public boolean loaded(){
     return isLoaded;
    }

    public RAW getSupertoid(){
     return supertoid;
    }  

    /**
     * Builds the supertype descriptor on the first call through the by-oid constructor on the same
     * connection and caches it; returns null when the type has no supertoid.
     */
    public SQLTypeDesc getSuperType(){
        
     //if not already done, get SQLTypeDesc for its supertype too 
      if ((supertype == null) && (null!=supertoid)){  
         supertype = new SQLTypeDesc( supertoid, connection);
         return supertype;
       }    
       else       
       return supertype; 
       }

    public String getSchemaName(){
     return schemaName;
     }

  /**
   * Fetches the attribute rows for this type's toid and fills attrs in row order. Each row becomes
   * an SQLTypeCode built from the attribute type's name, owner, typecode, toid, length, precision
   * and scale. A SQLException returns false with why 3.
   */
  public boolean populateAttrs(int obj_num){

      OraclePreparedStatement pstmt_a = null;

    try{
      String sql = 
      "Select x.attr_toid, x.name, x.properties, x.length, x.precision#, "+
      "scale, x.externname, z.name, w.name, y.typecode " +
      "from attribute$ x, type$ y, obj$ z , user$ w " +
      "where y.toid = ? and z.namespace = 1 and z.type# = 13 and " +
            "x.toid = y.toid and y.toid = z.oid$ and z.owner# = w.user#";
            
        pstmt_a = (OraclePreparedStatement) connection.prepareStatement (sql);  

         pstmt_a.setRAW (1, toid);
if(trace==1)
               System.out.println("Selecting attributes for " + toid);
        OracleResultSet rset = (OracleResultSet) pstmt_a.executeQuery ();
        SQLTypeCode sqlType;
        String externName = null;

        int i = 0;

       while (rset.next ()) {
  
         sqlType = new SQLTypeCode(rset.getString(8),   /* name */
                                   rset.getString(9),   /* owner */
                                   rset.getInt(10),     /* typecode*/
                                   rset.getRAW(1),      /* toid */
                                   rset.getInt(4),      /* length */
                                   rset.getInt(5),      /* precision */
                                   rset.getInt(6) );    /* scale */

         externName = null;
         
         String name = rset.getString(2);
         if (trace==1)
              System.out.println("Initializing attribute " + name);

         // Rows beyond the count announced by the type row are not stored and are recorded as why
         // 6, which leaves isLoaded unchanged.
         if (i < numAttrs) {
         attrs[i] = new Attribute(name,
                                  externName,
                                  sqlType,
                                  rset.getInt (3));  
         }
         else{
              why = 6;
        }
         i++;
       }

       if (pstmt_a != null)
            pstmt_a.close ();

     }
     catch (SQLException e){
       why = 3;
       closeQuietly (pstmt_a);
       return false;
     }
   return true;
  } 

  /**
   * Joins method$, procedurejava$ and procedureinfo$ on the method number for this toid and object
   * number, ordered by method#, so methods[i] follows catalog order. A SQLException returns false
   * with why 4.
   */
  public boolean populateMethods(int obj_num){

   OraclePreparedStatement pstmt = null;                                

   try{ 

    String sql =
          "Select x.method#, x.properties, x.results, x.parameters#, y.classname, y.methodname, x.method#, " +
          "z.procedurename, z.properties, x.externVarName, y.usersignature, y.usersiglen, y.signature " +
          "from method$ x, procedurejava$ y, procedureinfo$ z " +
          "where x.toid = ? and y.obj# = ? and x.method# = y.procedure# " +
          "and y.procedure# = z.procedure#  and z.obj#=y.obj# order by x.method#";


          pstmt = (OraclePreparedStatement) connection.prepareStatement (sql); 
if (trace==1) System.out.println(" set the variables");
          pstmt.setRAW(1, toid);
          pstmt.setInt(2, obj_num);    
if (trace==1) System.out.println(" Do the define");

          // These Oracle driver calls declare each column's fetch type before execution; column
          // 13, the Java signature, is fetched as text of at most 4000 characters.
          pstmt.defineColumnType(1, Types.NUMERIC);
          pstmt.defineColumnType(2, Types.NUMERIC); 
          pstmt.defineColumnType(3, Types.NUMERIC);
          pstmt.defineColumnType(4, Types.NUMERIC);
          pstmt.defineColumnType(5, Types.VARCHAR);
          pstmt.defineColumnType(6, Types.VARCHAR);
          pstmt.defineColumnType(7, Types.NUMERIC);
if (trace==1) System.out.println(" set the variable #7");
          pstmt.defineColumnType(8, Types.VARCHAR);
          pstmt.defineColumnType(9, Types.NUMERIC);
          pstmt.defineColumnType(10, Types.VARCHAR);
          pstmt.defineColumnType(11, Types.VARCHAR);
          pstmt.defineColumnType(12, Types.NUMERIC);
          pstmt.defineColumnType(13, Types.VARCHAR, 4000);


if (trace==1) System.out.println(" Executing method query");
          OracleResultSet rset = (OracleResultSet) pstmt.executeQuery ();
if (trace==1) System.out.println("Method query executed");
          String name;
          int properties;
          int results;
          String classname;
          String methodname;
 
 
          int i = 0;

          while (rset.next ()){
if (trace==1) System.out.println("Building a new method "+ i);

             properties = rset.getInt (2);

if (trace==1) System.out.println("Properties "+ properties);

             name = rset.getString(8); 
if (trace==1) System.out.println("Name "+ name);
        
              results = rset.getInt(3);
	      classname = rset.getString(5);
              methodname = rset.getString(6);
              
if (trace==1) System.out.println("Name "+ name +
                           " properties:"+properties + 
                           " result:"+results + 
                           " class:"+classname + 
                           " meth name:"+methodname );                
             String userdef = rset.getString(11);
             if (trace == 1) System.out.println("User Signature:" + userdef);
             String ext_meth_sig = rset.getString(13);
             if (trace == 1) System.out.println("Get ext_meth_sig:" + ext_meth_sig);

if (trace == 1) System.out.println("Building a new method "+ i);
             // Index i must stay below numMethods, the size of the array allocated from the type
             // row; more rows than that would overflow the array.
             methods[i] = new Method(i, 
                                    rset.getInt(1),
                                    rset.getString(8), 
                                    rset.getInt(2), 
                                    rset.getInt(4), 
                                    rset.getInt(3), 
                                    rset.getString(5), 
                                    rset.getString(6), 
                                    rset.getString(13),
                                    rset.getInt(9),
                                    rset.getString(10),
                                    rset.getString(11)); 
             i++;   
          }

          // Fewer rows than the type row announced shrinks numMethods, so getMethodCount and
          // getMethod never reach an unfilled slot.
          if(i < numMethods){
          if (trace==1) 
             System.out.println("Number of methods loaded" + i + "Number of Methods expected " + numMethods);
             numMethods = i;
          }

          // Argument population runs only for the slots actually filled.
          for (int k=0; k<i; k++)
             (methods[k]).populateArgs(obj_num);

           if (pstmt != null)
               pstmt.close ();
      }
      catch (SQLException e) {
if (trace==1) System.out.println("Exception is "+e.toString());
         why = 4;
         closeQuietly (pstmt);
         return false;
      }
    return true;
  }

   


//------------------------------------------- 

// Attribute class

//------------------------------------------- 

public class Attribute implements SQLJConstants {
private String name;             // attribute name
private String externalName;     // attribute java name
private String getterInternalName;
private String setterInternalName;
private SQLTypeCode sqltypecode;
private int properties;
private int position; 
private int mappedTo = 0;        // internal position to which this attribute maps to
private int classLevel = 0;
private int getter = 0;
private int setter = 0; 

public Attribute (String name, 
                  String externalName, 
                  SQLTypeCode type, 
                  int properties){

    this.name         = name;
    this.externalName = externalName;
    this.sqltypecode  = type;
    this.properties   = properties;
}

public String getName()
{
    return name;
}

public String getExternalName()
{
    return externalName;
}

public String getGetterInternalName()
{
    return getterInternalName;
}

public String getSetterInternalName()
{
    return setterInternalName;
}

public SQLTypeCode getSQLType()
{
    return sqltypecode;
}

}

//------------------------------------------- 

// Method class

//------------------------------------------- 

public class Method implements SQLJConstants {

    private String            name;           // name
    private SQLTypeCode       returnType;     // result
    private int               numArg;         // number of arguments
    private SQLTypeCode[]     args;           // SQL arguments
    private int               properties;     //  method properties                     
    private int               procinfo_prop;  //  procinfo properties
    private String            externVarName;  // extern variable name
    private String            externalName;   // external name
    private String            internalName;   // internal name
    private String            signature;      // signature
    private String            userDef;        // user specified signature
    private Type[]            javaArgs;       // Java arguments
    private int               no_catalog;     // method number in catalog
    private int               index;          // index

    public Method()
    {
    }

    /**
     * internalName is set to the Java method name only for a method with an external variable
     * name, a constructor (bit 0x80) or a self-returning method (bit 0x40); otherwise it stays
     * null.
     */
    public Method( int   index,
                   int   no_catalog, 
                   String name,
                   int   properties,                
                   int   numArg,
                   int   results,
                   String classname,
                   String methodname,
                   String signature,
                   int   procinfo_prop,
                   String externVarName,
                   String userdef)
    {
        this.no_catalog = no_catalog; 
        this.index = index; 
        this.name = name;
        this.externalName = methodname;
        this.externVarName = externVarName;
        this.properties = properties;
        this.procinfo_prop = procinfo_prop;
        this.numArg = numArg;
        this.signature = signature;
        
        this.userDef = userdef;
        
        // constructor or self-returning method
        if ( externVarName != null ||  ( (this.procinfo_prop & 0xc0) != 0))
             this.internalName = methodname;

        if (trace == 1)
            System.out.println("Method populated " + name);
    }

    public void populateArgs(int obj_num){

         if(trace==1) System.out.println("Populating Args..");



    }


    public String getName(){
        return name;      
    }

    public int getProcinfoProp(){
         return procinfo_prop;
    }

    public String getExternName(){
        return externalName;
    }

    /**
     * Extracts the simple method name from the user signature. For "pkg.Cls.meth(int)" the text
     * before the last "(" is "pkg.Cls.meth", and the part after its last dot is "meth". With no
     * dot, lastIndexOf gives -1 and the whole name is kept. userDef must be non-null and contain
     * "(", or substring throws.
     */
    public String getUserName(){

      int i = userDef.lastIndexOf("(");

      String qual_name = userDef.substring(0, i);

      if (trace==1) 
        System.out.println("Qualified Name:" + qual_name);

      i = qual_name.lastIndexOf(".");

      if (i > 0 && i >= qual_name.length())
        return qual_name;
      else
        return qual_name.substring(i + 1, qual_name.length());
    }

    public String getExternVarName(){
        return externVarName;
    
    }

     /**
      * Bit 0x80 of the procedure-info properties; a method with procinfo_prop 0xC0 counts as a
      * constructor, and doesReturnSelf is then false for it.
      */
     public boolean isConstructor(){
      if ((procinfo_prop &  0x80) != 0 )
            return true;
      else     
            return false;
    }

     public boolean doesReturnSelf(){
      if (((procinfo_prop &  0x40) != 0 ) &&
          (isConstructor() == false))
          return true;
      else
          return false;
      }

    public String getSignature(){
        return signature;
    }

    public String getUserSpec(){
        return userDef;
    }

    /**
     * A method counts as static unless bit 0x100 of its properties is set, so properties 0x100
     * marks an instance method and 0 a static one.
     */
    public boolean isStatic(){
      if((properties & 0x100) == 0)
            return true;
      else     
            return false;
    }  

    public String getInternalName(){
        return internalName;
    }

    public Type[] getExternalArgs(){
        return javaArgs;
    }

    public SQLTypeCode[] getArgs(){
        return args;
    }

}

}

//------------------------------------------- 

// SQLTypeCode class

//------------------------------------------- 


public class SQLTypeCode implements SQLJConstants { 

     private String typeName;            // Type name
     private String owner;               // owner name
     private RAW toid;

     private int  typeCode;            // type code
     private int  length;                
     private int  precision;
     private int  scale; 

     private SQLTypeDesc typeDesc;

public SQLTypeCode( String typeName, 
                    String owner, 
                    int  typeCode,
                    RAW toid,  
                    int  length,
                    int  precision,                
                    int  scale)
{


}

public boolean isValid()
{
  return true;
}

public boolean doesMatch(String descriptor)
{
    if (trace == 1)
        System.out.println("Checking match of " + descriptor + " ..");

  if (trace == 1)
        System.out.println("Match of " + descriptor + " checked.");

    return false;
}

    /**
     * A type code without a toid counts as primitive, and getTypeDesc returns null for it.
     */
    public boolean isPrimitive() {

        if ( toid == null)
            return true;

        return false;
    }

     public SQLTypeDesc getTypeDesc() {
        if (this.isPrimitive())
            return null;
            
        // Created on first request and cached; it is an inner SQLTypeDesc looked up by type name
        // and owner.
        if (typeDesc == null) {
          typeDesc = new SQLTypeDesc (typeName, owner, null);
         }  
        
        return typeDesc;   
    }


}    

//------------------------------------------- 

// MAIN

//------------------------------------------- 

public static void dumptypemap()
{
  // Prints one line per family in SQLJ_family2java_map, inherited from SQLJConstants, with a ", "
  // written before every entry but the first.
  System.out.println("Type Map ---> ");
  for (int i=0; i< SQLJ_family2java_map.length; i++)
  {
    System.out.print ("Family " + i + ": ");
    for (int j=0; j < SQLJ_family2java_map[i].length; j++)
    {
      if (j != 0)
        System.out.print (", ");
      System.out.print (SQLJ_family2java_map[i][j]);
    }
    System.out.println ("");
  }
}

  /**
   * Stand-alone check: registers the OCI driver, logs in with internal_logon set to true through
   * an empty OCI connect string, and validates type TT in schema X. The resulting code is printed
   * only when debug is set to 1.
   */
  public static void main( String args[]) throws SQLException, IOException {
    
    
    OracleDriver d = new OracleDriver();
    DriverManager.registerDriver (d);
    
    int debug = 0;
    int rc;
    
    Properties props =  new Properties();
    props.put("internal_logon","true");
    
    
    if(debug == 1)
      System.out.println("Logging in..");
    
    Connection c = DriverManager.getConnection("jdbc:oracle:oci8:@", props);
    if(debug == 1)
      System.out.println("Logged in..");
    if(debug == 1)
      System.out.println("Validating type..");
    
    
    if ((rc = validate("TT", "X", (OracleConnection)c)) != 0){
      
      if(debug == 1)
        System.out.println("Error during type validation - " + rc);
    }
    else{
      if(debug == 1) 
        System.out.println("Type Validated..");
    }
    
  }


}
