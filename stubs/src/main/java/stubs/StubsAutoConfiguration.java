/*
 * Stand-ins for the platform's services that the program uses: the table-data client (rows in memory)
 * and the data service, which prints each point it is given.
 */
package stubs;

import io.github.talnezo.sdk.client.service.core.TableDataClientFactory;
import io.github.talnezo.sdk.driver.data.DataSender;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
public class StubsAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public TableDataClientFactory tableDataClientFactory() {
        return new TableDataClientFactory();
    }

    @Bean
    @ConditionalOnMissingBean
    public DataSender dataSender() {
        return point -> point.getFields().forEach(field -> System.out.printf("point device=%s tag=%s value=%s time=%d%n",
                point.getId(), field.getTag().getId(), field.getValue(), point.getTime()));
    }
}
