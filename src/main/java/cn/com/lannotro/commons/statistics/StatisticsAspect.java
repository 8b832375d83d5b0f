/*
 * Times methods marked with StatisticsLog and logs how long each call took. doAround finds the
 * reflective method with getMethod, runs the call, and in the finally block builds the log line,
 * so timing is recorded whether the call returns or throws. getMethod looks the method up among
 * the public methods of the target's runtime class. Those arrays are cached per class in a static
 * map shared by all threads.
 */
package cn.com.lannotro.commons.statistics;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.ArrayUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 统计切面类
 */
@Aspect
public class StatisticsAspect {

	private static final Logger logger = LoggerFactory.getLogger(StatisticsAspect.class);
	private static final Logger costTimeLogger = LoggerFactory.getLogger("cn.com.lannotro.commons.statistics.costTime");
	
	/**
	 * Keyed by the target's runtime class; two threads missing at once may both fill the same
	 * entry, which is harmless since both store that class's public methods.
	 */
	private static Map<Class<?>,Method[]> methods = new ConcurrentHashMap<Class<?>,Method[]>();
	
	@Pointcut("@annotation(cn.com.lannotro.commons.statistics.StatisticsLog)")
	public void doAroundPointcut(){}
	
	@Around("doAroundPointcut()")
	public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
		Method method = getMethod(pjp);
		StatisticsLog log = method.getAnnotation(StatisticsLog.class);
		Object[] args = pjp.getArgs();
		
		
		Object retVal = null;
		long startTime = System.currentTimeMillis();
		try {
			// Passing the original argument array back to proceed keeps the call unchanged; a null
			// array falls back to the no-argument form.
			if(args == null){
				retVal = pjp.proceed();
			}else{
				retVal = pjp.proceed(args);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if(log != null){
				StatisticsType type = log.type();
				String requestMethod = "";
				RequestMapping requestMapping = method.getAnnotation(RequestMapping.class);
				// Every non-null HTTP method in the RequestMapping is joined with no separator, so
				// method = {GET, POST} gives "GETPOST"; with no mapping the prefix stays empty.
				if(requestMapping!=null){
					RequestMethod[] requestMethods = requestMapping.method();
					if(!ArrayUtils.isEmpty(requestMethods)){
						for(RequestMethod reqMethod:requestMethods){
							if(reqMethod!=null){
								requestMethod+=reqMethod.name();
							}
						}
					}
				}
				if(type == StatisticsType.costTime){
					long endTime = System.currentTimeMillis();
					
					// Writes a tab-separated line such as "GET\torder\tcost\t15\tmillisecond"; the
					// time includes calls that ended in an exception.
					costTimeLogger.info(requestMethod+"\t"+log.name()+"\tcost\t"+(endTime-startTime)+"\tmillisecond");
				}
			}else{
				System.out.println(method.getName() + " can't config StatisticsLog");
			}
		}
		return retVal;
	}
	
	private Method getMethod(ProceedingJoinPoint pjp){
		Method method = null;
		Class<?> c = pjp.getTarget().getClass();
		Method[] ms = methods.get(c);
		if(ms == null){
			ms = c.getMethods();
			methods.put(c, ms);
		}
		// Matching on both name and parameter types picks the right overload; the first match
		// found is used.
		for(Method m : ms){
			// The public method with the advised method's name and parameter types is used.
			if(m.getName().equals(pjp.getSignature().getName())
					&& Arrays.equals(m.getParameterTypes(), ((MethodSignature) pjp.getSignature()).getParameterTypes())){
				method = m;
				break;
			}
		}
		return method;
	}

	
}
