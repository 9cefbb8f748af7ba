/*
 * Turns exceptions escaping Spring MVC controllers into a Response body: a CustomException is
 * returned with its own code, and anything else becomes a generic OTHER_ERROR.
 */
package cn.talnezo.driver.hik.isc.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class WebExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(WebExceptionHandler.class);

    /**
     * Spring picks the most specific matching handler, so CustomException comes here rather than
     * to the catch-all below.
     */
    @ExceptionHandler(value = CustomException.class)
    @ResponseBody
    public Response customerException(CustomException e){
        // Only system errors are logged; other custom codes go back to the client silently.
        if (e.getCode() == CustomExceptionType.SYSTEM_ERROR.getCode()){
            log.error("Error Code: " + e.getCode() + "\t" + e.getMessage());
        }
        return Response.error(e);
    }

    @ExceptionHandler(value = Exception.class)
    @ResponseBody
    public Response exception(Exception e){
        // Logs the message without the stack trace, and the client never sees the original
        // exception.
        log.error(e.getMessage());
        return Response.error(new CustomException(CustomExceptionType.OTHER_ERROR));
    }
}
